/*
 * Enum of server base URLs per environment. Each constant holds seven addresses in a fixed order:
 * provider, socket config, tools, account, jry, live and web. Callers pick a constant, for example
 * through WPBApp's getEnvironment, and read one getter. VisitService reads getAccServer and
 * VideoHelper reads getLiveServer, each appending a path such as "/api/visit".
 */
package com.dx168.dxmob.utils;

/**
 * 服务器地址
 */
public enum Environment {
    /**
     * debug uses plain http for every address, while release uses https.
     */
    debug("http://203.0.113.30:9000",
            "http://test.quotes.example:9102",
            "http://test.v.trade.example/tools-apis",//工具服务器
            "http://test.v.trade.example/acs-apis",
            "http://test.v.trade.example/jry-device",
            "http://test.v.trade.example/live-apis",//直播服务器
            "http://test.web.trade.example"
    ),

    release("https://api.quotes.example",
            "https://socket.trade.example:9102",
            "https://v.trade.example/tools-apis",//工具服务器
            "https://v.trade.example/acs-apis",
            "https://v.trade.example/jry-device",
            "https://v.trade.example/live-apis",//直播服务器
            "https://web.trade.example"
    ),

    // the trading server replacement on this machine; -Dstubserver.port moves it from 18080
    local(Local.url("/provider"),
            Local.url("/socket"),
            Local.url("/tools-apis"),
            Local.url("/acs-apis"),
            Local.url("/jry-device"),
            Local.url("/live-apis"),
            Local.url("/web")
    );

    private static class Local {
        /**
         * Called while the enum initializes, so setting the property afterwards has no effect.
         * Example: url("/acs-apis") with the property unset gives the loopback host, port 18080,
         * then "/acs-apis".
         */
        static String url(String path) {
            return "http://127.0.0.1:" + System.getProperty("stubserver.port", "18080") + path;
        }
    }

    private String providerServer;
    private String socketConfigServer;
    private String toolsServer;
    private String accServer;
    private String jryServer;
    private String liveServer;
    private String webServer;

    /**
     * Arguments are positional, so swapping two strings would quietly send calls to the wrong
     * server. socketServer is stored as socketConfigServer.
     */
    Environment(String providerServer, String socketServer, String toolsServer, String accServer, String jryServer, String liveServer, String webServer) {
        this.providerServer = providerServer;
        this.socketConfigServer = socketServer;
        this.toolsServer = toolsServer;
        this.accServer = accServer;
        this.jryServer = jryServer;
        this.liveServer = liveServer;
        this.webServer = webServer;
    }

    public String getProviderServer() {
        return providerServer;
    }

    public String getSocketConfigServer() {
        return socketConfigServer;
    }

    public String getToolsServer() {
        return toolsServer;
    }

    public String getAccServer() {
        return accServer;
    }

    public String getJryServer() {
        return jryServer;
    }

    public String getLiveServer() {
        return liveServer;
    }

    public String getWebServer() {
        return webServer;
    }

}
