/*
 * Callback contract that hands one nickname string to whoever implements it.
 */
package com.tordemex.interfacecallback;

public interface Nicknameinterface {


    void callbacknickname( String s);
}
