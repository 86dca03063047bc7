package com.selvevik.game.api.connector;

/**
 * 提醒玩家剩余游戏时间和下线的对象
 */
public interface ITeenRequest {
    /**
     * 显示剩余时间
     */
    void showRestTime(int remainingGameTime, String message);

    /**
     * 请求下线
     */
    void kickOff();
}
