package com.quavifen.api;

/** The queue commands; value() is the opcode sent to the queue server. */
public enum Command
{
    GET_TID_CHK_ENTER(1), CHK_ENTER(2), ALIVE_NOTICE(3), SET_COMPLETE(4);

    private final int value_;

    Command(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }
}
