/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.mivivex.ok.ui.home.bean;

public class SpecialOfferBean {
}
