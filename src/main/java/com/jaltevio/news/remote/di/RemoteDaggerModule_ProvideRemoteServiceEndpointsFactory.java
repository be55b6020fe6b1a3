/*
 * Builds a RemoteService.Endpoints from an OkHttpClient and an AppInfo supplied by two a_2
 * providers, delegating construction to RemoteDaggerModule.INSTANCE and passing its result through
 * b.c. The get method and the static create and provideRemoteServiceEndpoints methods all reach
 * this same path.
 */
package com.jaltevio.news.remote.di;

import com.jaltevio.news.remote.RemoteService;

import ei.b;

import hj.a_2;

import okhttp3.OkHttpClient;

import appinfo.AppInfo;

public final class RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory implements a_2<RemoteService.Endpoints> {
  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<AppInfo> appInfoProvider;

  public RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(
      a_2<OkHttpClient> okHttpClientProvider, a_2<AppInfo> appInfoProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public RemoteService.Endpoints get() {
    // Both providers are queried on every call, and nothing is cached in this factory.
    return provideRemoteServiceEndpoints(okHttpClientProvider.get(), appInfoProvider.get());
  }

  public static RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory create(
      a_2<OkHttpClient> okHttpClientProvider, a_2<AppInfo> appInfoProvider) {
    return new RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(okHttpClientProvider, appInfoProvider);
  }

  public static RemoteService.Endpoints provideRemoteServiceEndpoints(OkHttpClient okHttpClient,
      AppInfo appInfo) {
    return b.c(RemoteDaggerModule.INSTANCE.provideRemoteServiceEndpoints(okHttpClient, appInfo));
  }
}
