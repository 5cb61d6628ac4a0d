// Stand-in for the NetworkBench APM agent: its WebViewClient wrapper, here a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
