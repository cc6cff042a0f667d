/*
 * Immutable description of one service: its id, name, description, estimated days kept as a
 * string, and a required-document count. Fields are set once in the constructor and only exposed
 * through getters, which ServiceAdapter reads to fill a card and to build the details sheet.
 */
package com.example.adyaservice;

public class ServiceModel {

    private String id;
    private String name;
    private String description;
    private String estimatedDays;
    private int requiredDocsCount;

    public ServiceModel(String id,
                        String name,
                        String description,
                        String estimatedDays,
                        int requiredDocsCount) {

        this.id = id;
        this.name = name;
        this.description = description;
        this.estimatedDays = estimatedDays;
        this.requiredDocsCount = requiredDocsCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEstimatedDays() {
        return estimatedDays;
    }

    public int getRequiredDocsCount() {
        return requiredDocsCount;
    }
}
