package com.weltevo.pedometer365.ui;

/**
 * Pauses must exceed this, so with 20 the 21st pause is the first that can prompt.
 */
public class Config
{
    /*Número de pausas a superar para pedir la valoración*/
    public static int rateThreshold = 20;
}
