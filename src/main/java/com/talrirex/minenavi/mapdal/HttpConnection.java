/*
 * Wraps one HTTP or HTTPS URL connection at a time behind a stateful sequence of private calls
 * that share the instance fields. connect chooses the scheme from the URL prefix, sendRequest sets
 * the method, timeouts and headers and opens the link, write and endWrite stream a body for POST
 * or PUT, getResponseHeader builds a raw header block and notes gzip encoding, and read pulls the
 * body in chunks. Because read decides on gzip unwrapping when it first opens the stream,
 * getResponseHeader must run before it. For HTTPS, connect installs a process-wide socket factory
 * and hostname verifier that check the server against host names and a certificate bundled in the
 * app's assets.
 */
package com.talrirex.minenavi.mapdal;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class HttpConnection
{
  private static final String TAG = "[HttpConnection]";
  /**
   * Captured when the class loads, before connect replaces the default verifier, so it keeps the
   * platform's own host name check for MyhostnameVerifier to defer to.
   */
  private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
  private final Context mContext;
  private HttpURLConnection mHttpConnection;
  private HttpsURLConnection mHttpsConnection;
  private BufferedInputStream mBufferedInputStream;
  private BufferedOutputStream mBufferedOutputStream;
  private boolean mIsHttps;
  /**
   * Milliseconds, used as both the connect and the read timeout; a value of zero or below leaves
   * the connection's own timeouts in place.
   */
  private int mTimeout = 10 * 1000;
  /**
   * Cached by getResponseHeader and cleared by connect, so each new request rebuilds it once.
   */
  private String mRawResponseHeader;
  private String mUrl;
  /**
   * Set by getResponseHeader from Content-Encoding and consulted only when read first opens the
   * input stream; disconnect clears it.
   */
  private boolean mIsGzip;
  /**
   * True only after sendRequest set up a POST or PUT; write returns -1 while it is false.
   */
  private boolean mIsWritable;

  HttpConnection()
  {
    // The context is needed later for asset lookups in the hostname verifier and trust manager; in
    // release builds a null context is not caught here.
    this.mContext = NativeEnv.getContext();
    if ((this.mContext == null) && (MineNaviConfig.DEBUG))
      throw new RuntimeException("NativeEnv is not initialized!");

    this.mHttpConnection = null;
    this.mRawResponseHeader = null;
    this.mBufferedOutputStream = null;
    this.mBufferedInputStream = null;
    this.mUrl = null;
    this.mIsHttps = false;
  }

  private void setTimeout(int timeout)
  {
    this.mTimeout = timeout;
  }

  /**
   * Records the URL and creates, but does not open, a connection of the matching type, returning
   * true when creation succeeded. The header cache is reset so getResponseHeader reads the new
   * response.
   */
  private boolean connect(String url)
  {
    boolean creationResult = false;
    // A previous connection is not closed here, only logged; callers should disconnect first.
    if ((this.mUrl != null) || (this.mHttpsConnection != null) || (this.mHttpConnection != null)) {
      Logger.d(TAG, new StringBuilder().append("[connect] old url is ").append(this.mUrl).toString());
    }
    this.mUrl = url;
    if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[connect] URL: ").append(this.mUrl).toString());

    // The check is case-sensitive, and "https" is tested first because every "https" URL also
    // starts with "http".
    if (url.startsWith("https")) {
      try {
        // Installed as process-wide defaults before opening, so this connection and any later
        // HttpsURLConnection in the process pick up the pinning trust manager and the asset-based
        // verifier.
        HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSSLSocketFactory(new TrustManager[] { new MyTrustManager() }));
        HttpsURLConnection.setDefaultHostnameVerifier(new MyhostnameVerifier());
        // openConnection only builds the object; the TLS handshake happens later, in
        // sendHttpsRequest's connect.
        this.mHttpsConnection = ((HttpsURLConnection)new URL(url).openConnection());
        this.mIsHttps = true;
        creationResult = true;
      } catch (MalformedURLException e) {
        if (MineNaviConfig.DEBUG) {
          Logger.d(TAG, "Faile to create connection!");
          e.printStackTrace();
        }
      } catch (IOException e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      } catch (Exception e) {
        if (MineNaviConfig.DEBUG) {
          Logger.e(TAG, "Failed to create connection!");
          e.printStackTrace();
        }
      }
    }
    else if (url.startsWith("http")) {
      try {
        this.mHttpConnection = ((HttpURLConnection)new URL(url).openConnection());
        this.mIsHttps = false;
        creationResult = true;
      } catch (MalformedURLException e) {
        if (MineNaviConfig.DEBUG) {
          Logger.e(TAG, "Failed to create connection!");
          e.printStackTrace();
        }
      } catch (IOException e) {
        if (MineNaviConfig.DEBUG) {
          Logger.e(TAG, "Failed to create connection!");
          e.printStackTrace();
        }
      } catch (Exception e) {
        if (MineNaviConfig.DEBUG) {
          Logger.e(TAG, "Failed to create connection!");
          e.printStackTrace();
        }
      }
    }
    else if (MineNaviConfig.DEBUG) {
      String lowerCased = url.toLowerCase(Locale.getDefault());
      if ((!lowerCased.startsWith("http")) && (!lowerCased.startsWith("https"))) {
        throw new RuntimeException("Unknown protocol, must be HTTP/HTTPS");
      }
      throw new RuntimeException("`http` and `https` must be lower case!");
    }

    this.mRawResponseHeader = null;
    return creationResult;
  }

  /**
   * Configures the plain HTTP connection and opens it; returns true only when connect() completes,
   * and false for a null connection or any exception.
   */
  private boolean sendHttpRequest(String method, String extraHeaders)
  {
    if (this.mHttpConnection != null) {
      try {
        this.mHttpConnection.setRequestMethod(method.toUpperCase(Locale.getDefault()));
        this.mHttpConnection.setDoInput(true);
        // Only POST and PUT enable output, in any case: "put" allows write, while "GET" leaves
        // write returning -1.
        boolean isPost = (method.equalsIgnoreCase("POST")) || (method.equalsIgnoreCase("PUT"));
        if (isPost) {
          this.mHttpConnection.setDoOutput(true);
          this.mIsWritable = true;
        } else {
          this.mHttpConnection.setDoOutput(false);
          this.mIsWritable = false;
        }
        this.mHttpConnection.setUseCaches(false);

        if (this.mTimeout > 0) {
          this.mHttpConnection.setReadTimeout(this.mTimeout);
          this.mHttpConnection.setConnectTimeout(this.mTimeout);
        }

        // Header lines are separated by CRLF and split at the first colon; "Accept: a\r\nX-B:c:d"
        // sets Accept to " a" (the leading space is kept) and X-B to "c:d". A line with no colon
        // is skipped.
        if ((extraHeaders != null) && (!TextUtils.isEmpty(extraHeaders))) {
          String[] headers = extraHeaders.split("\r\n");
          for (String line : headers) {
            String[] props = line.split(":", 2);
            if (props.length == 2) {
              this.mHttpConnection.setRequestProperty(props[0], props[1]);
            }
            else if (MineNaviConfig.DEBUG) {
              Logger.w(TAG, new StringBuilder().append("[sendHttpRequest] Illegal header sections!").append(line).toString());
            }
            if (MineNaviConfig.DEBUG) Logger.i(TAG, new StringBuilder().append("[sendHttpRequest] Header line -> ").append(line).toString());
          }
        }

        // Opens the socket, plus the TLS handshake for HTTPS; request properties have to be set
        // before this step.
        this.mHttpConnection.connect();
        return true; } catch (ProtocolException e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      } catch (Exception e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      }
    }
    else if (MineNaviConfig.DEBUG) {
      Logger.e(TAG, "[sendHttpRequest] Connection is null! Connect firstly!");
    }
    return false;
  }

  /**
   * Same steps as sendHttpRequest on the HTTPS connection; the handshake at connect goes through
   * the socket factory and verifier installed by connect(String).
   */
  private boolean sendHttpsRequest(String method, String extraHeaders) {
    if (this.mHttpsConnection != null) {
      try {
        this.mHttpsConnection.setRequestMethod(method.toUpperCase(Locale.getDefault()));
        this.mHttpsConnection.setDoInput(true);
        boolean isPost = (method.equalsIgnoreCase("POST")) || (method.equalsIgnoreCase("PUT"));
        if (isPost) {
          this.mHttpsConnection.setDoOutput(true);
          this.mIsWritable = true;
        } else {
          this.mHttpsConnection.setDoOutput(false);
          this.mIsWritable = false;
        }
        this.mHttpsConnection.setUseCaches(false);

        if (this.mTimeout > 0) {
          this.mHttpsConnection.setReadTimeout(this.mTimeout);
          this.mHttpsConnection.setConnectTimeout(this.mTimeout);
        }

        if ((extraHeaders != null) && (!TextUtils.isEmpty(extraHeaders))) {
          String[] headers = extraHeaders.split("\r\n");
          for (String line : headers) {
            String[] props = line.split(":", 2);
            if (props.length == 2) {
              this.mHttpsConnection.setRequestProperty(props[0], props[1]);
            }
            else if (MineNaviConfig.DEBUG) {
              Logger.w(TAG, new StringBuilder().append("[setHttpsRequest] Illegal header sections!").append(line).toString());
            }
            if (MineNaviConfig.DEBUG) Logger.i(TAG, new StringBuilder().append("[setHttpsRequest] Header line -> ").append(line).toString());
          }
        }

        this.mHttpsConnection.connect();
        return true; } catch (ProtocolException e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      } catch (Exception e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();
      }
    }
    else if (MineNaviConfig.DEBUG) {
      Logger.e(TAG, "[sendHttpsRequest] Connection is null! Connect firstly!");
    }

    return false;
  }

  /**
   * Chooses the branch from mIsHttps, which the last successful HTTPS connect set to true and a
   * plain one to false.
   */
  private boolean sendRequest(String method, String extraHeaders) {
    boolean isSuccess = false;
    if (this.mIsHttps) {
      isSuccess = sendHttpsRequest(method, extraHeaders);
    } else {
      isSuccess = sendHttpRequest(method, extraHeaders);
    }
    return isSuccess;
  }

  /**
   * Appends the body to a buffered stream opened from the connection on the first call and reused
   * by later calls. Returns body.length once buffered, which is not a count of bytes sent, or -1
   * when refused or on error; endWrite flushes what is left.
   */
  private int write(byte[] body) {
    int writeLen = -1;
    if (!this.mIsWritable) {
      if (MineNaviConfig.DEBUG) Logger.e(TAG, "[write] HTTP(or HTTPS) Connection is not writable!");
      return -1;
    }

    if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[write] URL: ").append(this.mUrl).toString());

    try
    {
      // When the matching connection is null the stream stays null, the write below throws, the
      // exception is caught and -1 is returned.
      if (this.mBufferedOutputStream == null) {
        if (this.mIsHttps) {
          if (this.mHttpsConnection != null)
            this.mBufferedOutputStream = new BufferedOutputStream(this.mHttpsConnection.getOutputStream());
          else if (MineNaviConfig.DEBUG)
            Logger.e(TAG, "[write] HTTPS Connection is null! Connect firstly!");
        }
        else if (this.mHttpConnection != null)
          this.mBufferedOutputStream = new BufferedOutputStream(this.mHttpConnection.getOutputStream());
        else if (MineNaviConfig.DEBUG) {
          Logger.e(TAG, "[write] HTTP Connection is null! Connect firstly!");
        }

      }

      this.mBufferedOutputStream.write(body);
      writeLen = body.length;
    } catch (IOException e) {
      if (MineNaviConfig.DEBUG) e.printStackTrace(); 
    } catch (Exception e) {
      if (MineNaviConfig.DEBUG) e.printStackTrace();
    }

    return writeLen;
  }
  
  /**
   * Flushes and closes the output stream, which completes the request body; for POST or PUT this
   * should happen before getResponseHeader or read. Returns false when no body was ever written or
   * closing fails.
   */
  private boolean endWrite()
  {
    boolean success = false;
    if (null != this.mBufferedOutputStream) {
      if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[endWrite] URL: ").append(this.mUrl).toString());

      try
      {
        this.mBufferedOutputStream.flush();
        this.mBufferedOutputStream.close();
        success = true; } catch (IOException e) {
        if (MineNaviConfig.DEBUG) e.printStackTrace();  }
    }
    else if (MineNaviConfig.DEBUG) {
      Logger.e(TAG, "[writeEnd] OutputStream is null! Connect firstly!");
    }

    return success;
  }

  /**
   * Does one read of up to bytesToRead bytes: a short read gives a trimmed copy, end of stream
   * gives an empty array and closes the stream, and an error gives null. For example, asking for
   * 4096 when 1000 bytes arrive returns a 1000-byte array, so only an empty array marks the end.
   */
  private byte[] read(int bytesToRead) {
    byte[] result = null;
    if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[read] URL: ").append(this.mUrl).toString());

    try {
      // Opened once per connection; the gzip choice is fixed here, so mIsGzip has to be set by
      // getResponseHeader before the first read.
      if (this.mBufferedInputStream == null) {
        if (this.mIsHttps) {
          if (this.mHttpsConnection != null) {
            if (this.mIsGzip)
              this.mBufferedInputStream = new BufferedInputStream(new GZIPInputStream(this.mHttpsConnection.getInputStream()));
            else
              this.mBufferedInputStream = new BufferedInputStream(this.mHttpsConnection.getInputStream());
          }
          else if (MineNaviConfig.DEBUG)
            Logger.e(TAG, "[read] HTTPS Connection is null! Connect firstly!");
        }
        else if (this.mHttpConnection != null) {
          if (this.mIsGzip)
            this.mBufferedInputStream = new BufferedInputStream(new GZIPInputStream(this.mHttpConnection.getInputStream()));
          else
            this.mBufferedInputStream = new BufferedInputStream(this.mHttpConnection.getInputStream());
        }
        else if (MineNaviConfig.DEBUG) {
          Logger.e(TAG, "[read] HTTP Connection is null! Connect firstly!");
        }
      }

      // A bytesToRead of zero makes read return 0, which is handled as end of stream and closes
      // it; a negative size throws and the method returns null.
      byte[] buf = new byte[bytesToRead];
      int len = this.mBufferedInputStream.read(buf);
      if (len <= 0) {
        result = new byte[0];
        this.mBufferedInputStream.close();
      } else if (len < bytesToRead) {
        result = new byte[len];
        System.arraycopy(buf, 0, result, 0, len);
      } else {
        result = buf;
      }
    } catch (IOException e) {
      if (MineNaviConfig.DEBUG) e.printStackTrace(); 
    } catch (Exception e) {
      if (MineNaviConfig.DEBUG) e.printStackTrace();
    }

    return result;
  }

  private void disconnect()
  {
    if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[disconnect] before URL: ").append(this.mUrl).toString());

    // On the main thread the blocking disconnect is handed to a worker thread
    if (Thread.currentThread().getId() == NativeEnv.getMainThreadId()) {
      // The worker gets its own reference, so the fields can be cleared at once and this object
      // reused by a new connect while the old link is still being torn down.
      HttpURLConnection connection = this.mIsHttps ? this.mHttpsConnection : this.mHttpConnection;
      if (connection != null) new DisconnectThread(this.mUrl, connection).start();
      this.mHttpConnection = null;
      this.mHttpsConnection = null;
      this.mBufferedInputStream = null;
      this.mBufferedOutputStream = null;
      this.mUrl = null;
      this.mIsGzip = false;
    } else {
      // Off the main thread the disconnect runs inline and blocks the caller until it returns.
      disconnectProcess();
    }

    if (MineNaviConfig.DEBUG)
      Logger.d(TAG, new StringBuilder().append("[disconnect] after URL: ").append(this.mUrl).toString());
  }

  /**
   * Disconnects the connection that mIsHttps selects and resets streams, URL and gzip flag;
   * mIsHttps and mIsWritable keep their values until the next connect and sendRequest.
   */
  private void disconnectProcess()
  {
    if (this.mIsHttps) {
      if (this.mHttpsConnection != null) {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[disconnect] URL: ").append(this.mUrl).toString());

        this.mHttpsConnection.disconnect();
        this.mHttpsConnection = null;
      } else if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[disconnect] HTTPS Connection is null!");
      }
    }
    else if (this.mHttpConnection != null) {
      if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[disconnect] URL: ").append(this.mUrl).toString());

      this.mHttpConnection.disconnect();
      this.mHttpConnection = null;
    } else if (MineNaviConfig.DEBUG) {
      Logger.e(TAG, "[disconnect] HTTP Connection is null!");
    }

    this.mBufferedInputStream = null;
    this.mBufferedOutputStream = null;
    this.mUrl = null;
    this.mIsGzip = false;
  }

  /**
   * Builds, once per request, a CRLF-joined text of the status line and "Key:Value" lines, caches
   * it and records gzip encoding. Reading header fields makes the connection wait for the
   * response. Returns null with no connection or when building fails before anything was cached.
   */
  private String getResponseHeader() {
    if (this.mIsHttps) {
      if (this.mHttpsConnection != null) {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[getResponseHeader] URL: ").append(this.mUrl).toString());

        try
        {
          // With the cache set, repeat calls return the same text without touching the connection
          // again.
          if ((this.mRawResponseHeader == null) && (this.mHttpsConnection.getHeaderFields() != null)) {
            Set keys = this.mHttpsConnection.getHeaderFields().keySet();
            StringBuilder tmpMetaData = new StringBuilder();
            boolean hasNullKey = false;
            Iterator iterator = keys.iterator(); while (iterator.hasNext())
            {
              String key = (String)iterator.next();
              // The null key carries the status line, which is added in map order as a plain line;
              // when it is present no separate status line is put in front.
              if (key == null) {
                hasNullKey = true;
                tmpMetaData.append(this.mHttpsConnection.getHeaderField(key));
                tmpMetaData.append("\r\n");
              }
              else {
                String value = this.mHttpsConnection.getHeaderField(key);
                // The key match is case-sensitive and the value match is a substring test, so
                // "Content-Encoding: x-gzip" turns gzip on, while a lower-case "content-encoding"
                // key is not seen.
                if (key.equals("Content-Encoding")) {
                  this.mIsGzip = value.contains("gzip");
                }
                tmpMetaData.append(key);
                tmpMetaData.append(":");
                tmpMetaData.append(value);
                tmpMetaData.append("\r\n");
              }

            }

            if (!hasNullKey) {
              // Without a null key, the status line is taken from header field index 0 and put in
              // front of the key lines.
              String statusLine = this.mHttpsConnection.getHeaderField(0);
              if (statusLine != null) {
                this.mRawResponseHeader = (statusLine + "\r\n" + tmpMetaData.toString());
              } else {
                try {
                  new StringBuilder().append("HTTP/1.1 ").append(this.mHttpsConnection.getResponseCode()).append(" ").append(this.mHttpsConnection.getResponseMessage()).append("\r\n)").append(tmpMetaData.toString());
                } catch (IOException e1) {
                  // When the response code can't be read, a 404 status line is put in front so the
                  // block still starts with a status line.
                  tmpMetaData.insert(0, "HTTP/1.1 404 Not Found\r\n");
                  this.mRawResponseHeader = tmpMetaData.toString();
                  e1.printStackTrace();
                }
              }
            } else {
              this.mRawResponseHeader = tmpMetaData.toString();
            }
          }
        }
        catch (Exception e2) {
          e2.printStackTrace();
        }
      } else if (MineNaviConfig.DEBUG) {
        Logger.e(TAG, "[getResponseHeader] HTTPS Connection is null!");
      }
    }
    else if (this.mHttpConnection != null) {
      if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[getResponseHeader] URL: ").append(this.mUrl).toString());

      try
      {
        // Same header assembly as the HTTPS branch above, done on the plain connection.
        if ((this.mRawResponseHeader == null) && (this.mHttpConnection.getHeaderFields() != null)) {
          Set keys = this.mHttpConnection.getHeaderFields().keySet();
          StringBuilder tmpMetaData = new StringBuilder();
          boolean hasNullKey = false;
          Iterator iterator = keys.iterator(); while (iterator.hasNext())
          {
            String key = (String)iterator.next();
            if (key == null) {
              hasNullKey = true;
              tmpMetaData.append(this.mHttpConnection.getHeaderField(key));
              tmpMetaData.append("\r\n");
            }
            else {
              String value = this.mHttpConnection.getHeaderField(key);
              if (key.equals("Content-Encoding")) {
                this.mIsGzip = value.contains("gzip");
              }
              tmpMetaData.append(key);
              tmpMetaData.append(":");
              tmpMetaData.append(value);
              tmpMetaData.append("\r\n");
            }

          }

          if (!hasNullKey) {
            String statusLine = this.mHttpConnection.getHeaderField(0);
            if (statusLine != null) {
              this.mRawResponseHeader = (statusLine + "\r\n" + tmpMetaData.toString());
            } else {
              try {
                new StringBuilder().append("HTTP/1.1 ").append(this.mHttpConnection.getResponseCode()).append(" ").append(this.mHttpConnection.getResponseMessage()).append("\r\n)").append(tmpMetaData.toString());
              } catch (IOException e1) {
                tmpMetaData.insert(0, "HTTP/1.1 404 Not Found\r\n");
                this.mRawResponseHeader = tmpMetaData.toString();
                e1.printStackTrace();
              }
            }
          } else {
            this.mRawResponseHeader = tmpMetaData.toString();
          }
        }
      }
      catch (Exception e2) {
        e2.printStackTrace();
      }
    } else if (MineNaviConfig.DEBUG) {
      Logger.e(TAG, "[getResponseHeader] HTTP Connection is null!");
    }

    return this.mRawResponseHeader;
  }

  /**
   * Used as the process-wide verifier for HTTPS; it needs the outer instance's context to reach
   * the assets.
   */
  private class MyhostnameVerifier
    implements HostnameVerifier
  {
    private MyhostnameVerifier()
    {
    }

    // Accepts only the hosts listed under "hostname" in assets/config.ini, or defers to the platform's host name check when none are listed
    public boolean verify(String hostname, SSLSession session)
    {
      // config.ini is read and parsed again on every verify call.
      HashMap map = getFromAssets("config.ini");
      if ((map == null) || (map.isEmpty())) {
        return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
      }
      // Map keys are section name plus key, so only a "hostname=" line that comes before any
      // [section] line is found here.
      Object value = map.get("hostname");
      if (TextUtils.isEmpty((CharSequence)value)) {
        return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
      }
      // Entries are split on ";", so "a.test;b.test" lists two hosts; a host must match one
      // exactly, case-sensitive, and then also pass the platform check.
      String[] ips = ((String)value).split(";");
      if ((ips == null) || (ips.length == 0)) {
        return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
      }
      for (String v : ips) {
        if (hostname.equals(v)) {
          return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
      }
      return false;
    }
    
    /**
     * Parses a simple INI asset into a map keyed by section name joined to key, so "[net]"
     * followed by "port=80" gives "netport" mapped to "80". Lines are trimmed, blank, section and
     * ";" lines add no entry, the value is everything after the first "=", and a later duplicate
     * key overwrites. When the file can't be read the map comes back empty.
     */
    private HashMap<String, String> getFromAssets(String fileName)
    {
      HashMap map = new HashMap();
      
      StringBuilder inbuf = new StringBuilder();
      AssetManager assetManager = HttpConnection.this.mContext.getAssets();
      BufferedReader bf = null;
      try {
        bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
        String line = "";
        String strSection = "";
        while ((line = bf.readLine()) != null)
        {
          line = line.trim();
          String strTemp = "";
          if ("".equals(line))
          {
            continue;
          }if ((line.startsWith("[")) && (line.endsWith("]")))
          {
            strSection = line.substring(1, line.length() - 1);
            inbuf.append(new StringBuilder().append(strSection).append("\r\n").toString());
          } else if (line.startsWith(";"))
          {
            strTemp = new StringBuilder().append("#").append(line.substring(1)).toString();
            inbuf.append(new StringBuilder().append(strTemp).append("\r\n").toString());
          }
          else
          {
            int pos = line.indexOf("=");
            if (pos != -1)
            {
              // Spaces around "=" are kept: "a = b" gives key "a " and value " b", which would not
              // match a lookup of "a".
              String key = new StringBuilder().append(strSection).append(line.substring(0, pos)).toString();

              String value = line.substring(pos + 1);

              map.put(key, value);
              inbuf.append(new StringBuilder().append(key).append("=").append(value).append("\r\n").toString());
            }
          }
        }
      }
      catch (IOException e) {
        e.printStackTrace();

        inbuf.delete(0, inbuf.length());
      }

      return map;
    }
  }

  /**
   * Checks a server chain in layers: it must be non-empty, use ECDHE_RSA, pass the platform trust
   * managers, and then contain a certificate matching the first one bundled in the assets.
   */
  private class MyTrustManager
    implements X509TrustManager
  {
    private MyTrustManager()
    {
    }

    public void checkClientTrusted(X509Certificate[] cert, String authType)
      throws CertificateException
    {
    }

    public void checkServerTrusted(X509Certificate[] cert, String authType)
      throws CertificateException
    {
      if (cert == null)
        throw new CertificateException("X509Certificate array is null.");
      if (cert.length < 1) {
        throw new CertificateException("X509Certificate is empty.");
      }
      // Any other authentication type, for example a handshake that uses a different key exchange,
      // makes the handshake fail here.
      if ((authType == null) || (!authType.equals("ECDHE_RSA"))) {
        throw new CertificateException("AuthType is not ECDHE_RSA.");
      }

      try
      {
        // init with a null KeyStore loads the platform's default trust store; a
        // CertificateException from any of its managers rejects the chain, while the two caught
        // exceptions are only printed and the checks go on.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init((KeyStore)null);
        for (TrustManager t : trustManagerFactory.getTrustManagers())
          ((X509TrustManager)t).checkServerTrusted(cert, authType);
      }
      catch (NoSuchAlgorithmException e)
      {
        e.printStackTrace();
      } catch (KeyStoreException e) {
        e.printStackTrace();
      }

      // Pin the server chain against the first certificate bundled under assets/certificate
      String algorithm = "";
      String bodyHash = "";
      String baseString = "";
      try {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // Matches names ending in .cer or .crt in any case under assets/certificate; only
        // fileNames[0] is used, in the order the asset list gives. With no match the method
        // returns and the platform check alone decides.
        String[] fileNames = listFiles(HttpConnection.this.mContext, "certificate", "(?i).*\\.(cer|crt)");
        if ((fileNames != null) && (fileNames.length != 0))
        {
          X509Certificate x509Cert = (X509Certificate)cf.generateCertificate(HttpConnection.this.mContext.getAssets().open(new StringBuilder().append("certificate/").append(fileNames[0]).toString()));
          PublicKey publicKey = x509Cert.getPublicKey();
          // The key is compared as hex of its encoded bytes; BigInteger with sign 1 reads them
          // unsigned, and both sides go through the same conversion, so they compare equal when
          // the bytes match.
          bodyHash = new BigInteger(1, publicKey.getEncoded()).toString(16);
          baseString = x509Cert.getSubjectDN().getName();
          algorithm = x509Cert.getIssuerDN().getName();
        }
        else
        {
          return;
        }
      } catch (IOException e) {
        // A read failure leaves the expected values empty, so no real certificate's key hex can
        // equal them and the check below throws.
        e.printStackTrace();
      }
      boolean valid = false;
      // One matching entry anywhere in the chain is enough, whether leaf, intermediate or root, as
      // long as key, subject and issuer all agree.
      for (X509Certificate c : cert) {
        PublicKey pubk = c.getPublicKey();
        String bodyHash2 = new BigInteger(1, pubk.getEncoded()).toString(16);
        String timeValidity2 = c.getSubjectDN().getName();
        String algorithm2 = c.getIssuerDN().getName();
        if ((bodyHash.equals(bodyHash2)) && (baseString.equals(timeValidity2)) && (algorithm.equals(algorithm2))) {
          valid = true;
          break;
        }
      }

      if (!valid)
        throw new CertificateException("Server's certificate is not equals to client's certificate.");
    }

    public X509Certificate[] getAcceptedIssuers()
    {
      return null;
    }

    /**
     * Returns the names directly under the asset path that match the whole regex; an empty folder
     * gives an empty array.
     */
    private String[] listFiles(Context context, String path, String regex) throws IOException {
      AssetManager assets = context.getAssets();
      ArrayList matchedFiles = new ArrayList();
      String[] contents = assets.list(path);
      for (String child : contents) {
        if (child.matches(regex)) {
          matchedFiles.add(child);
        }
      }
      return (String[])matchedFiles.toArray(new String[0]);
    }
  }

  /**
   * Delegates to a TLS context built with the given trust managers and limits every socket it
   * makes to TLS 1.2 and 1.1; each createSocket overload goes through enableTLSOnSocket.
   */
  private class CustomSSLSocketFactory extends SSLSocketFactory
  {
    private SSLSocketFactory sslSocketFactory;

    public CustomSSLSocketFactory(TrustManager[] trustManagers)
      throws KeyManagementException, NoSuchAlgorithmException
    {
      SSLContext context = SSLContext.getInstance("TLS");
      // The trust managers passed in take the place of the default trust decision for sockets made
      // by this factory.
      context.init(null, trustManagers, new SecureRandom());

      this.sslSocketFactory = context.getSocketFactory();
    }

    public String[] getDefaultCipherSuites()
    {
      return this.sslSocketFactory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites()
    {
      return this.sslSocketFactory.getSupportedCipherSuites();
    }

    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
      throws IOException
    {
      return enableTLSOnSocket(this.sslSocketFactory.createSocket(s, host, port, autoClose));
    }

    public Socket createSocket(String host, int port) throws IOException
    {
      return enableTLSOnSocket(this.sslSocketFactory.createSocket(host, port));
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
      return enableTLSOnSocket(this.sslSocketFactory.createSocket(host, port, localHost, localPort));
    }

    public Socket createSocket(InetAddress host, int port) throws IOException
    {
      return enableTLSOnSocket(this.sslSocketFactory.createSocket(host, port));
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
      return enableTLSOnSocket(this.sslSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    public Socket createSocket() throws IOException {
      return enableTLSOnSocket(this.sslSocketFactory.createSocket());
    }

    private Socket enableTLSOnSocket(Socket socket)
    {
      // Only these two versions stay enabled on every socket, so a server that offers only older
      // versions or only TLS 1.3 fails the handshake.
      String[] protocols = { "TLSv1.2", "TLSv1.1" };
      ((SSLSocket)socket).setEnabledProtocols(protocols);
      return socket;
    }
  }

  /**
   * Static, so it holds no reference to the outer object; it receives the connection from
   * disconnect and closes it once on its own thread, while the URL is used only in log lines.
   */
  static class DisconnectThread extends Thread
  {
    private HttpURLConnection mConnection;
    private String mUrl;

    public DisconnectThread(String url, HttpURLConnection connection)
    {
      this.mUrl = url;
      this.mConnection = connection;
    }

    public void run() {
      if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[run] before disconnect url = ").append(this.mUrl).append(", connection = ").append(this.mConnection).toString());

      this.mConnection.disconnect();

      if (MineNaviConfig.DEBUG) Logger.d(TAG, new StringBuilder().append("[run] after disconnect url = ").append(this.mUrl).append(", connection = ").append(this.mConnection).toString());
    }
  }
}
