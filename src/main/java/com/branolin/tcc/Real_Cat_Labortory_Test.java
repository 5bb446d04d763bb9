package com.branolin.tcc;

public class Real_Cat_Labortory_Test extends Cat_Labortory_Test {
}
