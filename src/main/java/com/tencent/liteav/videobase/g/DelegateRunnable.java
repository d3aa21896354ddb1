/*
 * Wraps an owner object in a Runnable whose run() passes that owner to the static method a.h.
 */
package com.tencent.liteav.videobase.g;

final class DelegateRunnable implements Runnable {

    private final a owner;

    private DelegateRunnable(a aVar) {
        this.owner = aVar;
    }

    public static Runnable create(a aVar) {
        return new DelegateRunnable(aVar);
    }

    @Override // java.lang.Runnable
    public void run() {
        a.h(this.owner);
    }
}
