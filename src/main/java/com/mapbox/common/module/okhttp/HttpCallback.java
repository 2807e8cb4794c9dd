/*
 * Turns the result of one HTTP call into an HttpResponse for the caller's HttpResponseCallback. A
 * failure is passed on as an error. A response has its body read, checked for two marked encodings
 * and decoded when one is found. If the URL ends with AccountManager's solution string, the body
 * is then rewritten as style JSON with layerInfo and line border properties removed. The token
 * used for decoding comes from AccountManager or, if that is empty, from the request's appKey
 * query parameter, and an exception while building the response becomes an OTHER_ERROR result.
 */
package com.mapbox.common.module.okhttp;

import android.text.TextUtils;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.ExpectedFactory;
import com.mapbox.common.AccountManager;
import com.mapbox.common.HttpRequest;
import com.mapbox.common.HttpRequestError;
import com.mapbox.common.HttpRequestErrorType;
import com.mapbox.common.HttpResponse;
import com.mapbox.common.HttpResponseCallback;
import com.mapbox.common.HttpResponseData;

import java.util.Arrays;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HttpCallback implements CallbackWrapper.RequestCallback {

  /**
   * Trailer that marks block-reversed data when it forms the last 8 bytes of a body; compared as
   * its default-charset bytes.
   */
  private static final String MINE_DATA_MARK = "minedata";
  /**
   * Nine-byte prefix that marks chunked data with padding; decode tests it before the trailer.
   */
  private static final String MINE_EARTH_DATA_MARK = "mineearth";

  private final HttpRequest request;
  private final HttpResponseCallback callback;

  /**
   * Read once at construction; onResponse replaces it only while it is empty, so a token found in
   * a URL stays for later responses on this instance.
   */
  private String accessToken = AccountManager.getAccessToken();

  HttpCallback(HttpRequest request, HttpResponseCallback callback) {
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void onFailure(HttpRequestError error) {
    runCallback(ExpectedFactory.createError(error));
  }

  @Override
  public void onResponse(Call call, Response response) {
    try {
      ResponseBody body = response.body();
      byte[] data;
      // A missing body becomes an empty array, which decode returns unchanged because it is
      // shorter than both marks.
      if (body == null) {
        data = new byte[0];
      } else {
        data = body.bytes();
      }
      if (TextUtils.isEmpty(accessToken)) {
        accessToken = getAccessToken(request.getUrl());
      }
      byte[] bytes = decode(data, accessToken);
      // Decoding runs first so this style filter sees plain text; new String and getBytes use the
      // default charset.
      if (request.getUrl().endsWith(AccountManager.getSolution())) {
        String result = new String(bytes);
        bytes = exclusion(result).getBytes();
      }
      runCallback(
          ExpectedFactory.createValue(
              new HttpResponseData(
                  MapboxOkHttpService.generateOutputHeaders(response),
                  response.code(),
                  bytes)));
    } catch (Exception e) {
      // String.valueOf turns a null message into the text "null" instead of failing.
      runCallback(
          ExpectedFactory.createError(
              new HttpRequestError(HttpRequestErrorType.OTHER_ERROR, String.valueOf(e.getMessage()))));
    }
  }

  private void runCallback(Expected<HttpRequestError, HttpResponseData> expected) {
    final HttpResponse response = new HttpResponse(request, expected);
    callback.run(response);
  }


  /**
   * Returns a rebuilt copy of a style object: every layer loses layerInfo, and line layers also
   * lose any layout or paint key containing "border". Input that does not parse as a JSON object
   * is returned unchanged.
   */
  private String exclusion(String input) {
    JSONObject styleJsonObject = JsonUtil.getJSONObject(input);
    if (styleJsonObject != null) {
      JSONObject jsonObject = new JSONObject();
      Iterator<String> keys = styleJsonObject.keys();
      while (keys.hasNext()) {
        try {


          String key = keys.next();
          if (key.equals("layers")) {
            JSONArray jsonArray = styleJsonObject.getJSONArray(key);
            JSONArray array = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject layerObject = jsonArray.getJSONObject(i);
              String type = JsonUtil.getString(layerObject, "type");
              // An empty or missing type counts as a non-line layer and only loses layerInfo.
              if (!TextUtils.isEmpty(type) && type.equals("line")) {
                JSONObject jsonArrayObject = new JSONObject();
                Iterator<String> lineKeys = layerObject.keys();
                while (lineKeys.hasNext()) {
                  String line = lineKeys.next();
                  if (line.equals("layout")) {
                    JSONObject jsonObject1 = JsonUtil.getJSONObject(layerObject, line);
                    JSONObject object = new JSONObject();
                    Iterator<String> keys1 = jsonObject1.keys();
                    while (keys1.hasNext()) {
                      String s = keys1.next();
                      // A substring match, so a key such as line-border-width is removed along
                      // with any other key containing "border".
                      if (!s.contains("border")) {
                        if (jsonObject1.get(s) instanceof String) {
                          object.put(s, JsonUtil.getString(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof Integer) {
                          object.put(s, JsonUtil.getInt(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof Double) {
                          object.put(s, JsonUtil.getDouble(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof JSONObject) {
                          object.put(s, JsonUtil.getJSONObject(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof JSONArray) {
                          object.put(s, JsonUtil.getJSONArray(jsonObject1, s));
                        }
                      }
                    }
                    jsonArrayObject.put(line, object);
                  } else if (line.equals("paint")) {
                    JSONObject jsonObject1 = JsonUtil.getJSONObject(layerObject, line);
                    JSONObject object = new JSONObject();
                    Iterator<String> keys1 = jsonObject1.keys();
                    while (keys1.hasNext()) {
                      String s = keys1.next();
                      if (!s.contains("border")) {
                        if (jsonObject1.get(s) instanceof String) {
                          object.put(s, JsonUtil.getString(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof Integer) {
                          object.put(s, JsonUtil.getInt(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof Double) {
                          object.put(s, JsonUtil.getDouble(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof JSONObject) {
                          object.put(s, JsonUtil.getJSONObject(jsonObject1, s));
                        } else if (jsonObject1.get(s) instanceof JSONArray) {
                          object.put(s, JsonUtil.getJSONArray(jsonObject1, s));
                        }
                      }
                    }
                    jsonArrayObject.put(line, object);
                  } else if (!line.equals("layerInfo")) {
                    if (layerObject.get(line) instanceof String) {
                      jsonArrayObject.put(line, JsonUtil.getString(layerObject, line));
                    } else if (layerObject.get(line) instanceof Integer) {
                      jsonArrayObject.put(line, JsonUtil.getInt(layerObject, line));
                    } else if (layerObject.get(line) instanceof Double) {
                      jsonArrayObject.put(line, JsonUtil.getDouble(layerObject, line));
                    } else if (layerObject.get(line) instanceof JSONObject) {
                      jsonArrayObject.put(line, JsonUtil.getJSONObject(layerObject, line));
                    } else if (layerObject.get(line) instanceof JSONArray) {
                      jsonArrayObject.put(line, JsonUtil.getJSONArray(layerObject, line));
                    }
                  }
                }
                array.put(jsonArrayObject);
              } else {
                JSONObject jsonArrayObject = new JSONObject();
                Iterator<String> lineKeys = layerObject.keys();
                while (lineKeys.hasNext()) {
                  String line = lineKeys.next();
                  if (line.equals("layerInfo")) {
                    continue;
                  }
                  if (layerObject.get(line) instanceof String) {
                    jsonArrayObject.put(line, JsonUtil.getString(layerObject, line));
                  } else if (layerObject.get(line) instanceof Integer) {
                    jsonArrayObject.put(line, JsonUtil.getInt(layerObject, line));
                  } else if (layerObject.get(line) instanceof Double) {
                    jsonArrayObject.put(line, JsonUtil.getDouble(layerObject, line));
                  } else if (layerObject.get(line) instanceof JSONObject) {
                    jsonArrayObject.put(line, JsonUtil.getJSONObject(layerObject, line));
                  } else if (layerObject.get(line) instanceof JSONArray) {
                    jsonArrayObject.put(line, JsonUtil.getJSONArray(layerObject, line));
                  }
                }
                array.put(jsonArrayObject);
              }
            }
            jsonObject.put(key, array);
          } else {
            // Only String, Integer, Double, JSONObject and JSONArray values are copied; a key
            // holding any other type, such as a boolean, is left out of the result.
            if (styleJsonObject.get(key) instanceof String) {
              jsonObject.put(key, JsonUtil.getString(styleJsonObject, key));
            } else if (styleJsonObject.get(key) instanceof Integer) {
              jsonObject.put(key, JsonUtil.getInt(styleJsonObject, key));
            } else if (styleJsonObject.get(key) instanceof Double) {
              jsonObject.put(key, JsonUtil.getDouble(styleJsonObject, key));
            } else if (styleJsonObject.get(key) instanceof JSONObject) {
              jsonObject.put(key, JsonUtil.getJSONObject(styleJsonObject, key));
            } else if (styleJsonObject.get(key) instanceof JSONArray) {
              jsonObject.put(key, JsonUtil.getJSONArray(styleJsonObject, key));
            }
          }

        } catch (JSONException e) {
          // Any JSONException drops the whole rewrite and returns the original text, so no partly
          // built style is returned.
          return input;
        }
      }
      return jsonObject.toString();
    } else {
      return input;
    }
  }

  /**
   * Example: "tiles?appKey=abc&z=1" gives "abc". A URL without exactly one '?' and a pair such as
   * "a=b=c", which splits into three parts, are skipped, and "" is returned when nothing matches.
   */
  private String getAccessToken(String uri) {
    if (!TextUtils.isEmpty(uri)) {
      String[] split = uri.split("\\?");
      if (split.length == 2) {
        String[] params = split[1].split("&");
        for (String param : params) {
          String[] keyValue = param.split("=");
          if (keyValue.length == 2) {
            if (keyValue[0].equals("appKey")) {
              return keyValue[1];
            }
          }
        }
      }
    }
    return "";
  }

  private byte[] decode(byte[] bytes, String accessToken) {
    // The mineearth prefix needs more than 9 bytes and wins over the trailer. Otherwise, a body of
    // 108 bytes that ends in the 8-byte trailer yields 100 bytes, unscrambled in place with the
    // token.
    if (bytes.length > 9 && Arrays.equals(Arrays.copyOf(bytes, 9), MINE_EARTH_DATA_MARK.getBytes())) {
      return decodeMineearthBytes(bytes);
    }
    if (bytes.length < 8) {
      return bytes;
    }
    byte[] endBytes = new byte[8];
    System.arraycopy(bytes, bytes.length - 8, endBytes, 0, endBytes.length);
    if (Arrays.equals(endBytes, MINE_DATA_MARK.getBytes())) {
      byte[] newBytes = new byte[bytes.length - 8];
      for (int i = 0; i < bytes.length - 8; i++) {
        newBytes[i] = bytes[i];
      }
      // decodeMineData changes newBytes in place, so its return value is not needed here.
      decodeMineData(newBytes, accessToken);
      return newBytes;
    } else {
      return bytes;
    }
  }

  // Reverses the bytes in place, block by block; the block size is the average character value of the token.
  private byte[] decodeMineData(byte[] input, String accessToken) {
    if (input == null || input.length == 0) {
      return input;
    }
    // Example: the token "ab" sums to 97+98=195, so the block length is 195/2=97.
    int keyLength = 0;
    for (int i = 0; i < accessToken.length(); i++) {
      keyLength += accessToken.charAt(i);
    }
    int length = keyLength / accessToken.length();
    // A body no longer than one block is reversed as a whole.
    if (input.length <= length) {
      for (int i = 0; i < input.length / 2; i++) {
        byte temp = input[i];
        input[i] = input[input.length - i - 1];
        input[input.length - i - 1] = temp;
      }
    } else {
      // Example with block length 4 and 10 bytes: count is 2, so bytes 0-3 and 4-7 are each
      // reversed and bytes 8-9 stay as they are.
      int count = input.length / length;
      for (int c = 0; c < count; c++) {
        int start = c * length;
        int end = start + length - 1;
        for (int i = start, i1 = 0; i < start + (length / 2); i++, i1++) {
          byte temp = input[i];
          input[i] = input[end - i1];
          input[end - i1] = temp;
        }
      }
    }
    return input;
  }

  // After the 11-byte header, bytes[9] gives the number of chunks and bytes[10] the padding
  // that follows each chunk; the padding is dropped and the chunks are joined.
  private byte[] decodeMineearthBytes(byte[] bytes) {
    int offset = 9;
    int row = bytes[offset];
    int col = bytes[offset + 1];

    // Example: 31 bytes with row 2 and col 3 give 31-11-6=14 payload bytes, split into chunks of 7
    // copied from offsets 11 and 21.
    int length = (bytes.length - (1 + 1 + 9)) - row * col;
    if (row <= 0 || col < 0 || length < 0) {
      throw new IllegalArgumentException("Invalid mineearth data header");
    }
    // Each chunk i starts after the header, i earlier paddings and i earlier chunks.
    int singleLength = length / row;
    byte[] realBytes = new byte[length];
    for (int i = 0; i < row; i++) {
      System.arraycopy(
          bytes,
          (1 + 1 + offset) + i * col + i * singleLength,
          realBytes,
          i * singleLength,
          singleLength);
    }
    // Payload bytes left over by the integer division are taken after the last chunk and its
    // padding. Example: 32 bytes with row 2 and col 3 give 15 payload bytes and a remainder of 1,
    // read from offset 31.
    int remainderLength = length - row * singleLength;
    if (remainderLength > 0) {
      System.arraycopy(
          bytes,
          offset + (1 + 1) + row * col + row * singleLength,
          realBytes,
          row * singleLength,
          remainderLength);
    }
    return realBytes;
  }
}
