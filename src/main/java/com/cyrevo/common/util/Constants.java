/*
 * Holds fixed server address strings for the image base, the API base, head-picture upload and the
 * guide endpoint.
 */
package com.cyrevo.common.util;

public class Constants 
{
public static final  String BASE_IMAGE="http://app-server.example/";
public static final String BASE_URL="http://app-server.example/weixiaowang2.0/app.php";
public static final String UPIMAGE="http://app-server.example/weixiaowang2.0/app.php/user/updateheadpic";
public static final String GUIDE="http://app-server.example/weixiaowang2.0/app.php/user/guide";


}
