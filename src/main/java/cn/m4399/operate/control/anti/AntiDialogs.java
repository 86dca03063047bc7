/*
 * Declares the rendering side the watcher drives: show a prevention dialog or a banner from its
 * model, or dismiss what is on screen.
 */
package cn.m4399.operate.control.anti;

import cn.m4399.operate.control.anti.model.BannerPrompt;
import cn.m4399.operate.control.anti.model.DialogContent;

/**
 * I will render models to UI.
 */
interface AntiDialogs {
    void showPreventDialog(DialogContent content);

    void showBanner(BannerPrompt content);

    void dismissDialogs();
}
