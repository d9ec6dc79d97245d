package io.galvafen.library.exception;

/** The server answered with an error code. */
public class ServerException extends RuntimeException {
    private final int code;

    public ServerException(int code) {
        super("server error, code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
