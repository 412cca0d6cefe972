package com.dratetia.support.courier;

public final class R {
    private R() {

    }
}
