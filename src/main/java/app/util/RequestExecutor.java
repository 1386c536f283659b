/*
 * Implements Transport without a network round trip: RequestEncoder encodes the request, and its
 * text is returned as the body of a status 200 response.
 */
package app.util;

import net.encode.RequestEncoder;

import net.error.NetworkException;

import net.sydalor.Transport;
import net.sydalor.Response2;

import java.util.HashMap;
import java.util.Map;

public class RequestExecutor implements Transport {
   @Override
   public Response2 send(String url, byte[] data, Map headers) throws NetworkException {
      // headers must be a HashMap, or the cast throws ClassCastException.
      String content = RequestEncoder.encode(1, url, (HashMap)headers, data);
      return new Response2(200, content.getBytes());
   }
}
