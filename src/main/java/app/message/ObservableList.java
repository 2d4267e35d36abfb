/*
 * List wrapper that announces mutations to java.util.Observer listeners. Mutating methods take a
 * flag; when true, each registered non-null observer gets update with a null Observable and a
 * ChangeEvent holding the change type and the affected item. Overloads without the flag always
 * notify, while clear and clearObservers never notify.
 */
package app.message;

import java.util.ArrayList;
import java.util.Observer;

public class ObservableList<T> {
    private ArrayList<T> items = new ArrayList<T>();

    public void add(T obj) {
        this.add(obj, true);
    }

    public void set(int index, T obj) {
        this.set(index, obj, true);
    }

    // 清除所有的Observer
    public void clearObservers() {
        this.observers.clear();
    }

    public void add(T obj, boolean notifyObservers) {
        items.add(obj);

        if (notifyObservers) {
            this.notifyObservers(new ChangeEvent<T>(ChangeType.add, obj));
        }
    }

    public void set(int index, T obj, boolean notifyObservers) {
        items.set(index, obj);

        if (notifyObservers) {
            this.notifyObservers(new ChangeEvent<T>(ChangeType.set, obj));
        }
    }

    public void add(int index, T obj) {
        this.add(index, obj, true);
    }

    public int indexOf(T obj) {
        return items.indexOf(obj);
    }

    public void add(int index, T obj, boolean notifyObservers) {
        items.add(index, obj);

        if (notifyObservers) {
            this.notifyObservers(new ChangeEvent<T>(ChangeType.add, obj));
        }
    }

    /**
     * Returns the backing list itself, so changes made through it bypass notification.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    private ArrayList<Observer> observers = new ArrayList<Observer>();

    // 改变的类型
    public static enum ChangeType {
        add, remove, set, unknow
    }

    // Observer对应的数据
    public static class ChangeEvent<T> {

        public ChangeEvent(ChangeType type, T data) {
            super();
            this.type = type;
            this.data = data;
        }

        public void setType(ChangeType type) {
            this.type = type;
        }

        public ChangeType getType() {
            return type;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        private ChangeType type = null;
        private T data = null;
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public T removeAt(int index, boolean notifyObservers) {
        // The event carries the removed object; an out-of-range index throws before any
        // notification.
        T removeObj = items.remove(index);

        if (notifyObservers) {
            this.notifyObservers(new ChangeEvent<T>(ChangeType.remove, removeObj));
        }

        return removeObj;
    }

    public T get(int index) {
        return items.get(index);
    }

    /**
     * Replaces the contents: clears without notifying, then adds each item with the given flag, so
     * observers see one add per item but no clear event.
     */
    public void addAll(ArrayList<T> items, boolean notify) {
        this.items.clear();

        for (T obj : items) {
            this.add(obj, notify);
        }
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void notifyObservers(ChangeEvent<T> newVal) {
        for (Observer observer : observers) {
            if (observer != null) {
                // The Observable argument is always null; listeners must read the ChangeEvent.
                observer.update(null, newVal);
            }
        }
    }

    public void clear() {
        items.clear();
    }

}
