/*
 * Integer request codes that tell apart results for photo capture, gallery pick, profile field
 * updates, status, crop and multi-image selection. All eight values are distinct.
 */
package com.norroria.utils;

public class RequestCode {

    private RequestCode() {

    }

    public static final int TAKE_PHOTO =1;
    public static final int FROM_GALLERY = 2;
    public static final int NAME_UPDATE =3;
    public static final int OTP_UPDATE=4;
    public static final int MAIL_UPDATE = 5;
    public static final int STATUS_UPDATE=134;
    public static final int CROP_IMAGE = 100;
    public static final int SELECT_IMAGES = 55;
}
