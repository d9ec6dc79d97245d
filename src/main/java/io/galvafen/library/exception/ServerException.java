package io.galvafen.library.exception;

/** The server answered with an error code. */
public class ServerException extends RuntimeException {
    public ServerException(int code) {
        super("server error, code " + code);
    }
}
