/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.obbetia.skyshopping.webservice;

public class GoodstoPackage {
}
