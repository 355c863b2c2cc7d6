/*
 * Builds two Retrofit clients on demand and caches them in static fields. The main client uses a
 * lenient Gson converter and 30-second timeouts, while the OTP client uses a default Gson
 * converter and 5-second timeouts. Both base addresses pass through at(), which can redirect them
 * to another server.
 */
package ir.prileto.newavavanava.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebService {
    /**
     * at() runs while the class initialises, so server.address must be set before WebService is
     * first used; setting it later has no effect.
     */
    public static final String BASE_URL = at("http://203.0.113.10/prileto/");
    /**
     * This address does not go through at(), so server.address never redirects it.
     */
    public static final String BASE_URL_LOCAL = "http://10.3.9.20/prileto-0.0.1-SNAPSHOT/";

    public static final String OTP_BASE_URL = at("http://203.0.113.11:8080/OTP/");

    private static Retrofit retrofit=null;
    private static Retrofit otpRetrofit=null;

    final static OkHttpClient okHttpClient =  new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS).build();


    final static OkHttpClient otpOkHttpClient =  new OkHttpClient.Builder()
            .readTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS).build();

    public static Retrofit getClient(){

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The converter is fixed by the first call; later calls return the cached client and
        // ignore the Gson built above.
        if(retrofit==null){
           retrofit=new Retrofit.Builder()
                   .baseUrl(BASE_URL)
                   .client(okHttpClient)
                   .addConverterFactory(GsonConverterFactory.create(gson))
                   .build();
       }
       return retrofit;
    }

    // the setting server.address (scheme://host:port) points each fixed address at another machine
    public static String at(String url){
        String server = System.getProperty("server.address");
        // The regex swaps the scheme, host and port up to the first slash after "//" and keeps the
        // path, so "/prileto/" survives. The property value is used as a regex replacement, so a
        // "$" or "\" in it is treated specially.
        return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
    }

    public static Retrofit getOtpClient(){
        if(otpRetrofit==null){
            otpRetrofit=new Retrofit.Builder()
                    .baseUrl(OTP_BASE_URL)
                    .client(otpOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return otpRetrofit;
    }

}
