package com.lansabex.it.services.coachtransport_driver.Helper;

/**
 * An inspection category; only used as the element type of a list.
 */
public class Inspection_Helper {
}
