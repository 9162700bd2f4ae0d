/*
 * Adds one question to the base push strategy that every subclass must answer: whether the
 * strategies after it should also handle the same push.
 */
package com.belrozo.videobox.push.strategy;

/**
 * A strategy that does its part of a push and may leave the rest to the strategies after it (chat
 * and Avaya groups stop at the first strategy that does not ask for that).
 */
public abstract class ZMPushBaseNeedNextHandleStrategy extends ZMPushBaseStrategy {

    private static final long serialVersionUID = 1L;

    protected ZMPushBaseNeedNextHandleStrategy(String serverPushTag) {
        super(serverPushTag);
    }

    public abstract boolean isNeedNextStrategyHandle();
}
