/*
 * Serializable record of an id, name, description and target Class, plus a Topic that only
 * setTopic() assigns.
 */
package app.exam.model;

import app.quiz.model.Topic;

import java.io.Serializable;

public class ExamSection implements Serializable {

    private int id;
    private String name;
    private String description;
    private Class<?> targetClass;
    /**
     * Null until setTopic() is called, because the constructor does not take it.
     */
    private Topic topic;

    public ExamSection(int id, String name, String description, Class<?> targetClass) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.targetClass = targetClass;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
