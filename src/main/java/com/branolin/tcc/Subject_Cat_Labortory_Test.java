package com.branolin.tcc;

public class Subject_Cat_Labortory_Test extends Cat_Labortory_Test {
}
