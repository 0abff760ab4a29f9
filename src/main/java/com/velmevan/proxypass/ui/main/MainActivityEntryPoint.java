/*
 * Empty marker interface; the activity component is cast to it before injection.
 */
package com.velmevan.proxypass.ui.main;

public interface MainActivityEntryPoint
{

}
