/*
 * Checked exception carrying an int error code, read back with getErrorCode; the message
 * constructors append " ErrorCode => " and the code, so "Upload failed" with code 7 becomes
 * "Upload failed ErrorCode => 7", while the other two keep a plain or cause-derived message.
 */
package com.norroria.flycommons.exception;

public class FlyException extends Exception {

    private final int errorCode;

    public FlyException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public FlyException(String message, Throwable cause, @ErrorCode int errorCode){
        super(message + " ErrorCode => " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public FlyException(String message, @ErrorCode int errorCode){
        super(message + " ErrorCode => " + errorCode);
        this.errorCode = errorCode;
    }


    public FlyException(Throwable cause, @ErrorCode int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
