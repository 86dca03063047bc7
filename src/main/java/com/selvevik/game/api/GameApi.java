/*
 * Creates one GameApi lazily and calls nativeInit only when it creates it; the static block loads
 * the native library beforehand.
 */
package com.selvevik.game.api;

public class GameApi extends LHGameApi {
    public static GameApi gameApi;

    private GameApi(){}
    public native void nativeInit();

    public static GameApi getInstance(){
        if(gameApi==null){
            gameApi=new GameApi();
            gameApi.nativeInit();
        }
        return gameApi;
    }

    static {
        System.loadLibrary("selvevik_library");
    }
}
