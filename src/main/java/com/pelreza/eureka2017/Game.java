package com.pelreza.eureka2017;

/**
 * One game of the catalogue that the home screen can offer as a new game.
 */
public class Game {

    private int id;
    private String name;
    private String content;
    private int icon;
    private String packageName;
    private String name_for_event;

    public Game(int id, String name, String content, int icon, String packageName, String name_for_event) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.icon = icon;
        this.packageName = packageName;
        this.name_for_event = name_for_event;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    /**
     * A drawable resource id.
     */
    public int getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName_for_event() {
        return name_for_event;
    }
}
