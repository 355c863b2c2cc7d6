/*
 * Builds one shared Retrofit instance on first use, with a lenient Gson converter and the OkHttp
 * client of WebService, for the agent API.
 */
package ir.prileto.newavavanava.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the BeepTunes agent API, built like WebService.getClient().
 */
public class BeepTunesWebService {
    public static final String BASE_URL = WebService.at("https://api.beeptunes.com/");

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        // A new Gson is built on every call but is used only when the instance is first created.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(WebService.okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
