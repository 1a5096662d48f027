/*
 * Makes a random numeric password from SecureRandom, pushes it to the XMPP controller and returns
 * it.
 */
package com.norroria.utils;

import com.norroria.xmpp.FlyXMPP;

import java.security.SecureRandom;
import java.util.Random;

public class UpDateWebPassword {
    Random generator = new SecureRandom();

    public String upDatePassword() {
        String newwebPasswrd = random();
        FlyXMPP.getXMPPController().changeWebPassword(newwebPasswrd);
        return newwebPasswrd;
    }

    private String random() {
        // Any int can come back, so a minus sign may lead.
        return String.valueOf(generator.nextInt());
    }
}
