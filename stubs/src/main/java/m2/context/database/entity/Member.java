/*
 * Stand-in for the engine's shared library: one row of the tool's MEMBER table.
 */
package m2.context.database.entity;

public class Member {

    private final String id;
    private final String name;
    private final String password;
    private final String rights;
    private final String description;
    private final long created;
    private final long updated;

    /** rights holds the ten one-character rights in column order. */
    public Member(String id, String name, String password, String rights, String description,
        long created, long updated) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.rights = rights;
        this.description = description;
        this.created = created;
        this.updated = updated;
    }

    public String getPassword() {
        return password;
    }

    public String getRights() {
        return rights;
    }
}
