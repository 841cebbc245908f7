/*
 * Server addresses: the image host, the site base over HTTPS and HTTP, a banner id, and the
 * endpoints for single and multiple image uploads.
 */
package com.rentaza.zouyun8.logic;

public class Constants {
    public static final String BASE_IMAGE= "http://images.example/";
	public static final String BASE_URL ="https://m.shop.example/";
    public static  final String BANNERID ="YOUR_BANNER_ID";
    public static  final String UPIMAGE ="https://m.shop.example/api/upload_image/";
    public static  final String UPIMAGE1 ="https://m.shop.example/api/upload_image_multi/";
	public static final String BASE_URL1 ="http://m.shop.example/";
}
