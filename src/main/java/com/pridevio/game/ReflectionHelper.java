/*
 * Reflection helpers that let string-only callers reach Java code by name. Execute finds a public
 * method by name, converts split string arguments to numeric parameter types through Convert and
 * invokes it with no target; ReadStaticField reads a declared field with no target; G lists method
 * names. Execute and ReadStaticField report through a JSON string with isSuccess and res keys,
 * catching every exception into that form rather than throwing.
 */
package com.pridevio.game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper
{
	/**
	 * Parses jsonstr into an int, long, float or double when the name check on cls matches that
	 * primitive or its wrapper; any other parameter type receives the string itself. A non-numeric
	 * string for a numeric type throws NumberFormatException, which the catch in Execute turns
	 * into a failure result.
	 */
	static Object Convert(Class<?> cls,String jsonstr)
	{
		String t=cls.getName();
		Object res=jsonstr;

		if(t==(int.class).getName()||t==(Integer.class).getName())
		{
			res=Integer.parseInt(jsonstr);
		}
		else if(t==(long.class).getName()||t==(Long.class).getName())
		{
			res=Long.parseLong(jsonstr);
		}
		else if (t==(float.class).getName()||t==(Float.class).getName())
		{
			res=Float.parseFloat(jsonstr);
		}
		else if (t==(double.class).getName()||t==(Double.class).getName())
		{
			res=Double.parseDouble(jsonstr);
		}
		return res;
	}
	/**
	 * 	java调用（反射）
	 * @param full_cls_name 完整类名，包括包名
	 * @param method_name 方法名
	 * @param json_param 方法参数，以*#7370#分隔
	 * @return 方法执行后，返回的结果（json字符串）
	 */
    public static String Execute(String full_cls_name, String method_name, String json_param) throws JSONException {
		JSONObject jsonRet=new JSONObject();
    	// Collects the names of methods passed over before a match, for the not-found message.
    	StringBuilder sb=new StringBuilder();
        try {
            Class cls = Class.forName(full_cls_name);
            Method[] mets=cls.getMethods();
            for(Method m:mets)
            {
            	sb.append(m.getName());
            	// The first method in getMethods order with this name is used; other overloads
            	// with the same name are not tried.
            	if(m.getName().equals(method_name))
            	{
            		Object[] params=null;
            		// With an empty parameter string params stays null, which fits only a method
            		// with no parameters.
            		if(json_param.length()>0)
            		{
						// Splits on the literal *#7370# separator; for example "3*#7370#abc"
						// against (int, String) gives 3 and "abc". Fewer segments than parameters
						// throws an index error that ends in the catch, and extra segments are
						// ignored.
						String[] args=json_param.split("\\*\\#7370\\#");
						
						Class<?>[] paramTypes=m.getParameterTypes();

						params = new Object[paramTypes.length];
						for(int i=0;i<paramTypes.length;i++)
						{
							params[i]= Convert(paramTypes[i],args[i]);
						}
            		}
                    // Invoked with a null target, so only static methods succeed; an instance
                    // method throws and is reported through the catch. A null return leaves res as
                    // an empty string.
                    Object res=m.invoke(null, params);
                    jsonRet.put("isSuccess", true);
                    jsonRet.put("res", "");
					if(res!=null)
					{
						jsonRet.put("res", res.toString());
					}

                    return jsonRet.toString();
                    
            	}
            	sb.append(";");
            	
            }
            // Reached only when no public method, inherited ones included, has the name.
            jsonRet.put("isSuccess", false);
            jsonRet.put("res", "not found method.method name:"+method_name+" we have:"+sb.toString());
            return jsonRet.toString();
        } catch (Exception e) {
        	jsonRet.put("isSuccess", false);
        	jsonRet.put("res", e.toString());
        	return jsonRet.toString();
        }
    }

    /**
     * Returns the public method names joined with commas, with a trailing comma; an unknown class
     * throws ClassNotFoundException to the caller instead of returning JSON.
     */
    public static String G(String full_cls_name) throws ClassNotFoundException {
        Class cls = Class.forName(full_cls_name);
        String names = "";
        Method[] mets=cls.getMethods();
        for(Method m:mets)
        {
            names += m.getName()+",";
        }
        return names;
    }
	/**
	 * 读取类的静态Field
	 * @param full_cls_name 类全名
	 * @param field_name 静态Field名称
	 * @param json_param 无用
	 * @return 读取的结果（json字符串）
	 */

	public static String ReadStaticField(String full_cls_name, String field_name, String json_param) throws JSONException {
		// Searches only fields declared on the class itself, not inherited ones, and reads the
		// first with a matching name using a null target, which suits a static field. A private
		// field, a non-static one or a null value ends in the catch with isSuccess false.
		JSONObject jsonRet=new JSONObject();
		StringBuilder sb=new StringBuilder();
		try {
			Class cls = Class.forName(full_cls_name);
			Field[] fields=cls.getDeclaredFields();
			for(Field field:fields)
			{
				sb.append(field.getName());
				sb.append(";");
				if(field.getName().equals(field_name))
				{
					Object res=field.get(null);

					jsonRet.put("isSuccess", true);
					jsonRet.put("res", res.toString());
					return jsonRet.toString();
				}
			}
			jsonRet.put("isSuccess", false);
			jsonRet.put("res", "not found field.field name:"+field_name+" we have:"+sb.toString());
			return jsonRet.toString();
		} catch (Exception e) {
			jsonRet.put("isSuccess", false);
			jsonRet.put("res", e.toString());
			return jsonRet.toString();
		}
	}
	
}
