/*
 * Builds Retrofit clients for APIService with a lenient Gson converter, the RxJava2 call adapter
 * and an OkHttp client with fixed timeouts.
 */
package com.dorlevia.soc_epod.connect

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DataModule {
    companion object {
        private var retrofit: Retrofit? = null
        private var gson: Gson? = null

        @Synchronized
        private fun getInstance(): Retrofit? {
            gson = GsonBuilder()
                .setLenient()
                .create()

            val httpClient = OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()

            retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("soc_epod.base_url") ?: BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson!!))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()


            return retrofit
        }

        /**
         * Each call builds a new Retrofit and a new APIService proxy.
         */
        fun instance(): APIService {
            return getInstance()!!.create(APIService::class.java)
        }


        private const val BASE_URL = "https://tms.example:9500/"
    }
}
