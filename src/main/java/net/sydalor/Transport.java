/*
 * Sends body bytes and headers to a URL, yielding a Response2.
 */
package net.sydalor;

import network.NetworkException;

import java.util.Map;

public interface Transport {
   Response2 send(String url, byte[] body, Map headers) throws NetworkException;
}
