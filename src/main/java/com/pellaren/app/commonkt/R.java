package com.pellaren.app.commonkt;

public final class R {

    private R() {
    }
}
