package com.branolin.tcc;

public class Archive_Cat_Labortory_Test extends Cat_Labortory_Test {
}
