package com.miderex.backend;

import com.miderex.vertojoint.objects.ChangeConnectionType;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.miderex.vertojoint.objects.MyRequestItem;
import com.miderex.vertojoint.objects.OS;
import com.miderex.vertojoint.objects.RequestType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The records the backend replacement (see BackendServer) keeps in memory. Tests read their public
 * fields; only the server changes them, under its lock.
 */
public final class Model {
    private Model() {
    }

    /** A signed-up user (SIGN_UP). */
    public static class User {
        public final long id;
        public String email;
        public String facebookId;
        public String name;
        public String imageUrl;
        public String password;
        public OS os;

        User(long id) {
            this.id = id;
        }
    }

    /** A user's request (ADD_REQUEST): fromAmount fromCurrency against toAmount toCurrency. */
    public static class Request {
        public final long id;
        public final long userId;
        public final double latitude;
        public final double longitude;
        public final int fromAmount;
        public final String fromCurrency;
        public final int toAmount;
        public final String toCurrency;
        public final String city;
        public final RequestType requestType;
        public final long time;
        public boolean open = true;

        Request(long id, long userId, double latitude, double longitude, int fromAmount, String fromCurrency,
                int toAmount, String toCurrency, String city, RequestType requestType, long time) {
            this.id = id;
            this.userId = userId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.fromAmount = fromAmount;
            this.fromCurrency = fromCurrency;
            this.toAmount = toAmount;
            this.toCurrency = toCurrency;
            this.city = city;
            this.requestType = requestType;
            this.time = time;
        }

        public MyRequestItem toItem() {
            return new MyRequestItem(id, requestType, fromAmount, fromCurrency, toAmount, toCurrency, city);
        }
    }

    /**
     * A connection (CONNECT_TO_SUGGESTION) between the initiator and the owner of the request it was
     * made on; its chat is the list of messages.
     */
    public static class Connection {
        public final long id;
        public final long initiatorId;
        public final long ownerId;
        public final long requestId;
        public final long time;
        public ConnectionStatus status = ConnectionStatus.Pending;
        final List<Message> messages = new ArrayList<>();
        /** Per user: how many of the messages that user has read (GET_MESSAGES). */
        final Map<Long, Integer> read = new HashMap<>();

        Connection(long id, long initiatorId, long ownerId, long requestId, long time) {
            this.id = id;
            this.initiatorId = initiatorId;
            this.ownerId = ownerId;
            this.requestId = requestId;
            this.time = time;
        }

        public boolean has(long userId) {
            return userId == initiatorId || userId == ownerId;
        }

        public long otherSide(long userId) {
            return userId == initiatorId ? ownerId : initiatorId;
        }

        long lastActivity() {
            return messages.isEmpty() ? time : messages.get(messages.size() - 1).time;
        }
    }

    /** One chat message (ADD_MESSAGE). */
    public static class Message {
        public final long userId;
        public final String text;
        public final long time;

        Message(long userId, String text, long time) {
            this.userId = userId;
            this.text = text;
            this.time = time;
        }
    }

    /** A reported click on an exchange shop (CONNECT_TO_CHANGE). */
    public static class Click {
        public final long userId;
        public final long changeId;
        public final long requestId;
        public final ChangeConnectionType type;
        public final long time;

        Click(long userId, long changeId, long requestId, ChangeConnectionType type, long time) {
            this.userId = userId;
            this.changeId = changeId;
            this.requestId = requestId;
            this.type = type;
            this.time = time;
        }
    }

    /** An exchange shop, read with Gson from changes.json. spread is a fraction (0.02 = 2%). */
    public static class Shop {
        public long id;
        public String name;
        public String phone;
        public String imageUrl;
        public double latitude;
        public double longitude;
        public double spread;
    }
}
