/*
 * Relays admin-code change notifications from native code to any number of Java listeners. The
 * singleton is built on the first getInstance call. Its constructor registers one inner delegate
 * through nativeSetListener, and that delegate passes each adminChanged code to every listener
 * added with addListener, in the order they were added. removeListener stops later deliveries.
 */
package com.talrirex.minenavi.navi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AdminSpeaker {

    public interface AdminSpeakerDelegate {
        void adminChanged(int adminCode);
    }

    private AdminSpeakerDelegate mAdminSpeakerDelegate;
    private List<AdminSpeakerDelegate> mListeners;

    private AdminSpeaker() {
        mListeners = new CopyOnWriteArrayList<>();
        // The inner delegate iterates a snapshot of mListeners, so a listener that adds or removes
        // listeners from inside adminChanged does not affect the current pass.
        mAdminSpeakerDelegate = new AdminSpeakerDelegate() {
            @Override
            public void adminChanged(int adminCode) {
                for (AdminSpeakerDelegate delegate : mListeners) {
                    delegate.adminChanged(adminCode);
                }
            }
        };

        // Registration sits in the constructor, so it happens exactly once, when SingletonHolder
        // first loads.
        AdminSpeaker.nativeSetListener(mAdminSpeakerDelegate);
    }

    public void addListener(AdminSpeakerDelegate delegate) {
        // Duplicates are kept, so a delegate added twice is called twice per change, and each
        // removeListener call drops only one occurrence.
        mListeners.add(delegate);
    }

    public void removeListener(AdminSpeakerDelegate delegate) {
        mListeners.remove(delegate);
    }

    public static native void nativeSetListener(AdminSpeakerDelegate adminSpeakerDelegate);

    public static AdminSpeaker getInstance() {
        return AdminSpeaker.SingletonHolder.instance;
    }

    private static class SingletonHolder {

        public static final AdminSpeaker instance = new AdminSpeaker();

    }
}
