package com.quavifen.api;

/** A failed command or request, carrying its code. */
public class CodeException extends Exception
{
    private final Code code_;

    public CodeException(Code code)
    {
        this(code, code.name());
    }

    public CodeException(Code code, String message)
    {
        super(message);
        code_ = code;
    }

    public Code getCode()
    {
        return code_;
    }
}
