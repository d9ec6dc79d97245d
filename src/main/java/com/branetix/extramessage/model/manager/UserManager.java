package com.branetix.extramessage.model.manager;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.entity.response.ProfileEntity;
import com.branetix.extramessage.model.User;
import com.branetix.extramessage.utils.JsonCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The signed-in account: the server token (sent by ApiClient's header interceptor) and the user,
 * kept together in JsonCache "user" so the session survives a restart. Logged in means a
 * non-empty token.
 */
public class UserManager {

    private static volatile UserManager instance;

    private final ObservableField<String> serverToken = new ObservableField<>("");
    private final UserProperty userProperty = new UserProperty();

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
        User user = JsonCache.get("user", User.class);
        if (user == null) {
            user = new User();
        }
        serverToken.set(TextUtils.isEmpty(user.getServerToken()) ? "" : user.getServerToken());
        userProperty.set(user);
    }

    public ObservableField<String> getServerTokenObservable() {
        return serverToken;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(serverToken.get());
    }

    public synchronized void setServerToken(String token) {
        serverToken.set(token == null ? "" : token);
        JsonCache.put("user", userProperty.get().setServerToken(serverToken.get()));
    }

    /**
     * The new user keeps the current token and is stored before subscribers see it.
     */
    public synchronized void setUser(User user) {
        user.setServerToken(serverToken.get());
        JsonCache.put("user", user);
        userProperty.set(user);
    }

    /**
     * Fetches GET profile/index and publishes the result; does nothing while logged out.
     */
    @SuppressLint("CheckResult")
    public void updateUserProfile() {
        if (!isLoggedIn()) {
            return;
        }
        final String token = serverToken.get();
        UserRepository.getInstance().fetchProfile()
                .subscribe(new Consumer<ProfileEntity>() {
                    @Override
                    public void accept(ProfileEntity profile) {
                        synchronized (UserManager.this) {
                            if (token.equals(serverToken.get())) {
                                setUser(new User(profile));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Forgets the token and the user; subscribers get an empty user.
     */
    public synchronized void logout() {
        serverToken.set("");
        JsonCache.put("user", new User());
        userProperty.set(new User());
    }

    /**
     * The current user, also observable: a subscriber gets the current user, then every change.
     */
    public static class UserProperty extends Observable<User> {
        private final BehaviorSubject<User> subject = BehaviorSubject.create();

        public User get() {
            return subject.getValue();
        }

        void set(User user) {
            subject.onNext(user);
        }

        @Override
        protected void subscribeActual(Observer<? super User> observer) {
            subject.subscribe(observer);
        }
    }
}
