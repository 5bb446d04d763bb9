package com.branolin.tcc;

/** Same network helpers as NetUtils, under the name some screens use. */
public class CFabUtils extends NetUtils {
}
