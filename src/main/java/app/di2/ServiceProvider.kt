/*
 * Builds injected services on demand, one kind per id: a VPN notification manager, a Room
 * database, three DAOs, and a Retrofit VpnApi over an OkHttp client. Each get() call runs the
 * branch for the stored id. That branch returns a newly built object or a DAO of the database that
 * the component's appDbProvider returns. The context comes from the component's application
 * context module, and an unknown id throws AssertionError.
 */
package app.di2

import androidx.room.Room

import app.api.VpnApi

import auth.RsaAuthInterceptor

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.Preconditions

import di.AppComponent

import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.TypeAdapters
import com.velmevan.proxypass.data.local.AppDB
import com.velmevan.proxypass.data.remote.adapters.BooleanTypeAdapter
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory

import javax.inject.Provider

import java.io.File
import java.lang.reflect.Type
import java.util.Objects

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import com.google.gson.reflect.TypeToken

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * id is fixed at construction and picks the branch in get(); component supplies the context
 * module, the preferences repository and the database provider.
 */
class ServiceProvider(
    val component: AppComponent,
    val id: Int
) : Provider<Any> {

    override fun get(): Any {
        val module = component
        val contextModule = module.applicationContextModule
        return when (id) {
            0 -> {
                VpnNotificationManager(
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule),
                    module.preferencesRepository()
                )
            }
            1 -> {
                // The cast requires appDbProvider to yield an AppDB; the three DAO branches repeat
                // this lookup on every call.
                val db = run {
                    val provider = module.appDbProvider
                    val value = provider.get()
                    value
                } as AppDB
                val dao = db.notificationsDao()
                // checkNotNull throws a NullPointerException for a null DAO instead of returning
                // it.
                Preconditions.checkNotNull(dao)
                dao
            }
            2 -> { // AppDB
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(contextModule).applicationContext
                // "servers" is the database name Room opens for the app.
                val builder = Room.databaseBuilder(context, AppDB::class.java, "servers")
                // Versions 1 to 8 have no migrations: a database of one of them is recreated empty
                val versions = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
                for (i in 0 until 8) {
                    val version = versions[i]
                    // One version is registered per pass; the bound 8 matches the array length.
                    builder.fallbackToDestructiveMigrationFrom(false, version)
                }
                builder.build()
            }
            3 -> {
                val db = run {
                    val provider = module.appDbProvider
                    val value = provider.get()
                    value
                } as AppDB
                val dao = db.applicationsDao()
                Preconditions.checkNotNull(dao)
                dao
            }
            4 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(contextModule)
                val builder = OkHttpClient.Builder()
                val interceptor = HttpLoggingInterceptor()
                // With level NONE the logging interceptor logs nothing but stays in the chain.
                interceptor.level = HttpLoggingInterceptor.Level.NONE
                builder.addInterceptor(interceptor)
                // Application interceptors run in the order added, so logging runs ahead of
                // RsaAuthInterceptor.
                builder.addInterceptor(RsaAuthInterceptor())
                val file = File(context.cacheDir, "http-cache")
                // 10485760 bytes is 10 * 1024 * 1024, a 10 MiB response cache in the http-cache
                // folder of the cache directory.
                builder.cache(Cache(file, 10485760L))
                val gsonBuilder = GsonBuilder()
                val booleanTypeAdapter = BooleanTypeAdapter()
                val booleanType: Class<*> = java.lang.Boolean.TYPE
                Objects.requireNonNull(booleanType)
                if (booleanType == Any::class.java) {
                    throw IllegalArgumentException(
                        "Cannot override built-in adapter for $booleanType"
                    )
                }
                // The factory matches only the primitive boolean type, so primitive boolean values
                // go through BooleanTypeAdapter while boxed Boolean keeps Gson's default handling.
                val typeAdapterFactory = TypeAdapters.newFactory(TypeToken.get(booleanType) as TypeToken<Boolean>, booleanTypeAdapter)
                gsonBuilder.registerTypeAdapterFactory(typeAdapterFactory)
                val gsonConverterFactory = GsonConverterFactory.create(gsonBuilder.create())
                // Converter factories are tried in the order added, so Scalars handles String and
                // primitive bodies before Gson; the sandwich call adapter lets VpnApi methods
                // return ApiResponse.
                val retrofit = Retrofit.Builder()
                    .baseUrl(VpnApi.baseUrl)
                    .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(gsonConverterFactory)
                    .client(builder.build())
                    .build()
                retrofit.create(VpnApi::class.java)
            }
            5 -> {
                val db = run {
                    val provider = module.appDbProvider
                    val value = provider.get()
                    value
                } as AppDB
                val dao = db.serversDao()
                Preconditions.checkNotNull(dao)
                dao
            }
            else -> throw AssertionError(id)
        }
    }
}
