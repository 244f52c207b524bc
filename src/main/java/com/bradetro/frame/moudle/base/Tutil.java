/*
 * Reflection helpers that create the model or presenter named by a class's generic superclass,
 * read a raw type argument, and check for null. The two factories take an instance or a Class,
 * look at its generic superclass and instantiate the type argument at the given index. When that
 * superclass carries no type arguments, they climb one level and retry, stopping at BasePresenter
 * or Base0Activity, or at Object. On any exception they catch, they fall back to a plain BaseModel
 * or BasePresenter.
 */
package com.bradetro.frame.moudle.base;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Tutil {

    private static final String TAG = "Tutil";

    /*
     1.如果一个类中，继承的是传递类型的抽象类，没有再继承其他父类，那么在通过父类类型的参数获取类型实现接口信息的时候，可以直接用this.getClass().getGenericSuperclass()，因为他的父类就是要获取的类型，其继承的就是抽象类自己，所以直接获取的就是.

    但是，如果当一个类的父类也是泛型类型的时候，此时父类也定义了类型，而子类没有类型的话，此时调用this.getClass().getGenericSuperclass()获取到的就只是父类的类型了，因为父类也有类型，所以在调用的时候是不会走类型擦除的，还记得么？如果一个类的类型在本类内部就被填写了的话，此时走的仍然是没有类型擦除的路径，也就是这个类继承的父类是有类型的（只是父类的类型参数的具体类型早已被子类确定了而已，所以才不是class，而是ParameterizedType，即参数化类型）！！此时如果用这句代码就得到的不是我们要的父类Class，而是直接父类那里的Class了！！！

2.接口与类一样如果类型擦除了都会强转为Object，所以取接口类型时要传接口Class而不是传实现类的Class，实现类是有类型的（其实如果实现类不带泛型则也直接强转是Object，这样取的就是错误的类型）
*/

    /**
     * 创建父类泛型参数T的实例
     *
     * @param caller 调用者或调用者的Class
     */
    public static <T> T getNewInstanceM(Object caller, int index) {
        // Returns a BaseModel when caller is null, when no parameterized superclass is found below
        // BasePresenter or Object, or when creating the argument fails with a caught exception.
        if (caller != null) {
            try {
                Type type = (caller instanceof Class) ? ((Class<?>) caller).getGenericSuperclass() : caller.getClass().getGenericSuperclass();
                if (type instanceof ParameterizedType) {     //如果在本类初始化时指定了泛型类型，类型擦除时这不会擦除，而是直接获取的本类继承泛型类的Class
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    // The argument must be a plain class whose no-arg constructor newInstance can
                    // reach; a parameterized or type-variable argument is not a Class, so the cast
                    // fails, is logged, and the BaseModel fallback is returned.
                    Class<T> modelClass = (Class<T>) parameterizedType.getActualTypeArguments()[index];
                    return modelClass.newInstance();
                } else {
                    Class<?> superClass = (caller instanceof Class) ? ((Class<?>) caller).getSuperclass() : caller.getClass().getSuperclass();
                    // Example: for A extends B and B extends BasePresenter<LoginModel>, A's
                    // superclass is plain B, so the call recurses with B, whose generic superclass
                    // is parameterized, and index 0 yields a new LoginModel.
                    if (superClass != BasePresenter.class && superClass != Object.class) {   //一直往上找，直到BasePresenter或Object为止
                        return getNewInstanceM(superClass, index);
                    } else {   //最后没找到，则返回泛型为Model的基类的实例
                        return (T) new BaseModel();
                    }
                }
            } catch (InstantiationException e) {
                Log.e(TAG, "getNewInstance(Tutil.java:51)-->>" + e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "getNewInstance(Tutil.java:52)-->>" + e.getLocalizedMessage());
            } catch (ClassCastException e) {
                Log.e(TAG, "getNewInstance(Tutil.java:54)-->>" + e.getLocalizedMessage());
            }
            return (T) new BaseModel();
        } else {
            return (T) new BaseModel();
        }
    }


    /**
     * 创建父类泛型参数T的实例
     *
     * @param caller 调用者或调用者的Class
     */
    public static <T> T getNewInstanceP(Object caller, int index) {
        // Same search as getNewInstanceM, but it stops at Base0Activity or Object and falls back
        // to BasePresenter.
        if (caller != null) {
            try {
                Type type = (caller instanceof Class) ? ((Class<?>) caller).getGenericSuperclass() : caller.getClass().getGenericSuperclass();
                if (type instanceof ParameterizedType) {     //如果在本类初始化时指定了泛型类型，类型擦除时这不会擦除，而是直接获取的本类继承泛型类的Class
                    ParameterizedType parameterizedType = (ParameterizedType) type;
                    Class<T> presenterClass = (Class<T>) parameterizedType.getActualTypeArguments()[index];
                    return presenterClass.newInstance();
                } else {
                    Class<?> superClass = (caller instanceof Class) ? ((Class<?>) caller).getSuperclass() : caller.getClass().getSuperclass();
                    if (superClass != Base0Activity.class && superClass != Object.class)   //一直往上找，直到Base0Activity或Object为止
                        return getNewInstanceP(superClass, index);
                    else {   //最后没找到，则返回泛型为Presenter的基类的实例
                        return (T) new BasePresenter();
                    }
                }
            } catch (InstantiationException e) {
                Log.e(TAG, "getNewInstance(Tutil.java:51)-->>" + e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "getNewInstance(Tutil.java:52)-->>" + e.getLocalizedMessage());
            } catch (ClassCastException e) {
                Log.e(TAG, "getNewInstance(Tutil.java:54)-->>" + e.getLocalizedMessage());
            }
            return (T) new BasePresenter();
        } else {
            return (T) new BasePresenter();
        }

    }


    /**
     * 获取父类泛型参数的类型
     *
     * @param caller 调用者
     */
    public static <T> T getTypeArgument(Object caller, int index) {
        if (caller != null) {
            // Unlike the factories, this neither climbs the hierarchy nor catches anything:
            // caller's direct superclass must be parameterized or this cast throws
            // ClassCastException, and the returned Type is cast unchecked to T.
            ParameterizedType parameterizedType = (ParameterizedType) caller.getClass().getGenericSuperclass();
            return (T) parameterizedType.getActualTypeArguments()[index];
        } else {
            return null;
        }

    }

    public static <T> T checkNotNull(T reference) {
        // Returns its argument unchanged so the check can wrap an expression inline.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
