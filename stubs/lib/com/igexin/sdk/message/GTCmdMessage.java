// Stand-in for Getui push (com.igexin.sdk.message.GTCmdMessage); not the real library.
package com.igexin.sdk.message;

/**
 * 命令回执消息，action是命令类型。替身不发命令，所以不会产生这种消息
 */
public class GTCmdMessage {

    private int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
