package com.quanolix.ibv.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.persistence.Id;

public class KeyValueEntry<TKey, TValue> implements Serializable {

	private static final long serialVersionUID = 2709638257223987598L;
	@Id
	public TKey key;

	public TValue value;

	public TKey getKey(){
                return key;
           }
           public void setKey(TKey key){
                this.key = key;
           }

           public TValue getValue(){
                return value;
           }
           public void setValue(TValue value){
                this.value = value;
           }
	public KeyValueEntry() {
	}

	/**
	 * Both fields are also public and have setters, so a pair stays mutable after construction.
	 */
	public KeyValueEntry(TKey key_, TValue value_) {
		key = key_;
		value = value_;
	}

	public static <TK, TV> List<KeyValueEntry<TK, TV>> parse(Map<TK, TV> dic) {

		List<KeyValueEntry<TK, TV>> list = null;
		// A null map gives null, while an empty map gives an empty list.
		if (dic == null) {
			list = null;
		} else {

			list = new ArrayList<KeyValueEntry<TK, TV>>();
			// The list follows the map's own entry iteration order, so a HashMap gives no fixed
			// order.
			Iterator<Entry<TK,TV>> iterator = dic.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<TK,TV> entry = iterator.next();
				list.add(new KeyValueEntry<TK, TV>(entry.getKey(), entry.getValue()));
			}
		}

		return list;
	}
}
