/*
 * Stand-in for the Facebook SDK 3.x GraphUser: the signed-in person's profile as the LoginButton
 * reports it. create(id, name, email) makes one to hand to Session.setAccount.
 */
package com.facebook.model;

public interface GraphUser {

    String getId();

    String getName();

    /** A profile field by its Graph API name ("id", "name", "email"); null when absent. */
    Object getProperty(String propertyName);

    /** A user with this Facebook id, name and e-mail address (the e-mail may be null). */
    static GraphUser create(final String id, final String name, final String email) {
        return new GraphUser() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public Object getProperty(String propertyName) {
                if ("id".equals(propertyName)) {
                    return id;
                } else if ("name".equals(propertyName)) {
                    return name;
                } else if ("email".equals(propertyName)) {
                    return email;
                }
                return null;
            }

            @Override
            public String toString() {
                return "GraphUser{id=" + id + ", name=" + name + ", email=" + email + "}";
            }
        };
    }
}
