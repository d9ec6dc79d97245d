package io.galvafen.library.functions;

/** An action without arguments. */
public interface Action0 {
    void call();
}
