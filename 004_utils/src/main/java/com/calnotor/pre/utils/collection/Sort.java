/*
 * Sorts a list of beans in place by one or more properties, each ascending or descending, from a
 * spec such as "name:ASC,age:DESC". parseSortModel splits the spec into SortModel entries in
 * order. The comparator built in by reads each property through PropertyUtils and compares the
 * values with Compare.compareObject, moving to the next entry only on a tie. Property read
 * failures and unsupported value types surface from the sort as IllegalArgumentException.
 */
package com.calnotor.pre.utils.collection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 引用对象根据某字段进行排序工具类
 * 实现：1、根据多个属性字段排序
 * 2、根据某一个或者多个属性字段排序
 * */
public abstract class Sort  {
	
    /**倒序*/
	public static final String DESC = "DESC";
	/**升序*/
	public static final String ASC = "ASC";
	
    /**
     * 根据给定属性及排序顺序排序
     * @param list  需要排序的引用对象
     * @param sortKeys 要排序的属性,格式为:name:ASC,age:DESC
     *             例如:学生引用对象,根据name(正序),age(倒序)排序, 传参name:ASC,age:DESC.
     * 其中ASC(正序),DESC(倒序)
     * */
	public static <T> List<T> by(final List<T> list,String sortKeys){
		// Parsed once per call, not once per comparison.
		final List<SortModel> sorts = parseSortModel(sortKeys);
		Collections.sort(list,new Comparator<T>(){  
            public int compare(T obj1, T obj2) {  
                int result =  0;
                for (SortModel model : sorts) {
                    try {  
                        Object value1 = PropertyUtils.getProperty(obj1, model.getName());  
                        Object value2 = PropertyUtils.getProperty(obj2, model.getName());
                        // Any mode other than DESC, in any case, sorts ascending; swapping the
                        // arguments also moves null values to the end under DESC.
                        if(DESC.equalsIgnoreCase(model.getModel())){
                            result = Compare.compareObject(value2, value1);
                        } else {
                        	result = Compare.compareObject(value1, value2);
                        }
                        // Example: equal names give 0, so age decides; a differing name returns at
                        // once.
                        if(result != 0)
                            break;
                    } catch (Exception e) {  
                        // Also wraps the RuntimeException for unsupported types and any
                        // ClassCastException from mismatched Comparable values.
                        throw new IllegalArgumentException("cannot sort by " + model.getName(), e);
                    }  
                }
                // An empty spec leaves result 0, so the stable Collections.sort keeps the current
                // order.
                return result;
            }  
        });
		// The same list object that was passed in, now reordered.
		return list;
	}
	
    /** 比较判断大小 */
    static class Compare {
        /**
         * The type is chosen from obj1 alone; obj2 is converted through its string form, so both
         * must hold the same kind of number. Nulls come first; strings and other comparable types
         * use their own order, and the rest throw.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static int compareObject(Object obj1,Object obj2){
                if(obj1 == null || obj2 == null){
                    return obj1 == obj2 ? 0 : (obj1 == null ? -1 : 1);
                }
                
                //此处判断类型
                if(obj1 instanceof Integer){
                    // Example: an Integer 5 in obj1 and a Long 7 in obj2 are both parsed as
                    // Integer, giving -1.
                    Integer num1 = Integer.valueOf(String.valueOf(obj1));
                    Integer num2 = Integer.valueOf(String.valueOf(obj2));
                    return num1.compareTo(num2);
                } else if( obj1 instanceof Long ){
                    Long num1 = Long.valueOf(String.valueOf(obj1));
                    Long num2 = Long.valueOf(String.valueOf(obj2));
                    return num1.compareTo(num2);
                } else if( obj1 instanceof Float ){
                    Float num1 = Float.valueOf(String.valueOf(obj1));
                    Float num2 = Float.valueOf(String.valueOf(obj2));
                    return num1.compareTo(num2);
                } else if( obj1 instanceof Double ){
                    Double num1 = Double.valueOf(String.valueOf(obj1));
                    Double num2 = Double.valueOf(String.valueOf(obj2));
                    return num1.compareTo(num2);
                } else if( obj1 instanceof BigDecimal){
                    BigDecimal num1 = new BigDecimal(String.valueOf(obj1));
                    BigDecimal num2 = new BigDecimal(String.valueOf(obj2));
                    return num1.compareTo(num2);
                } else if( obj1 instanceof Comparable ){
                    // Covers String, Date and other Comparable types; values of mixed types can
                    // throw ClassCastException.
                    return ((Comparable) obj1).compareTo(obj2);
                } else {
                    throw new RuntimeException("不支持的类型比较");
                }
                
        }
    }

	private static List<SortModel> parseSortModel(String sortKeys)  {
		List<SortModel> sorts = new ArrayList<SortModel>();  
		// Commas separate entries and colons separate a name from its mode.
		StringTokenizer tokenizers = new StringTokenizer(sortKeys,",");
		while(tokenizers.hasMoreTokens()){
			String token = tokenizers.nextToken();
			StringTokenizer tokenizer = new StringTokenizer(token,":");
			while(tokenizer.hasMoreTokens()){
				String name = tokenizer.nextToken();
				// Each name takes the next token as its mode, so "a:ASC:b:DESC" within one comma
				// token yields two entries.
				String model = tokenizer.nextToken();
				sorts.add(new SortModel(name, model));
			}
		}
		return sorts;
	}
	
	/**排序实体*/
	static class SortModel {
		/**排准属性字段名称*/
		public String name;
		/**排序模式*/
		public String model;
		
		public SortModel() {
			super();
		}
		public SortModel(String name,String model) {
			super();
			this.name = name;
			this.model = model;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
	}

}
