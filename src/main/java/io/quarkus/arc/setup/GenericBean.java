/*
 * Adapts arbitrary classes to the container's bean contract by reflection. The private constructor
 * derives each bean's type closure, qualifiers and scope from a class and its annotations. The
 * chosen factory decides how instances are made: it builds the class with injected constructor
 * arguments, fields and @PostConstruct calls, invokes a producer on the container's instance of
 * its declaring class, returns a fixed object, or calls a supplier recorded under the identifier.
 * Dependencies are resolved through Arc.container() at creation time, so the container must
 * already be running. get routes beans that are not Dependent through the active context,
 * optionally behind one client proxy per bean.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.event.Event;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.literal.SingletonLiteral;
import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * A bean built by reflection: a class, a producer method, a constant or a recorded synthetic bean.
 */
public class GenericBean<T> implements InjectableBean<T> {
    private final String identifier;
    private final Class<?> beanClass;
    /**
     * Holds the class, every superclass and every interface reached from them, plus Object.
     */
    private final Set<Type> types = new HashSet<>();
    private final Set<Annotation> qualifiers = new HashSet<>();
    private final Class<? extends Annotation> scope;
    private final Supplier<Object> factory;
    /**
     * Set by proxy(...) after construction; when present, get hands out a shared proxy instead of
     * the contextual instance.
     */
    private Function<Supplier<Object>, Object> proxyFactory;
    /**
     * Built on the first get that needs it and reused afterwards; it stays null for Dependent
     * beans and for beans without a proxyFactory.
     */
    private Object proxy;

    private GenericBean(String identifier, Class<?> beanClass, Class<?> type, Annotation[] annotations,
            Supplier<Object> factory) {
        this.identifier = identifier;
        this.beanClass = beanClass;
        this.factory = factory;
        // For a class, the walk already reaches Object through the superclass chain. The explicit
        // add below covers interface types, whose superclass is null.
        addTypes(type);
        types.add(Object.class);
        // Scope defaults to Dependent, and only ApplicationScoped, Singleton and RequestScoped are
        // recognised. If several appear, the last in array order wins.
        Class<? extends Annotation> found = Dependent.class;
        for (Annotation annotation : annotations) {
            Class<? extends Annotation> annotationType = annotation.annotationType();
            if (annotationType.isAnnotationPresent(Qualifier.class)) {
                qualifiers.add(annotation);
            } else if (annotationType == ApplicationScoped.class || annotationType == Singleton.class
                    || annotationType == RequestScoped.class) {
                found = annotationType;
            }
        }
        scope = found;
        // Default is added only when no explicit qualifier was found, while Any is always added.
        // For example, a class annotated only with @ApplicationScoped ends with qualifiers
        // {Default, Any}.
        if (qualifiers.isEmpty()) {
            qualifiers.add(Default.Literal.INSTANCE);
        }
        qualifiers.add(Any.Literal.INSTANCE);
    }

    public static GenericBean<?> of(Class<?> type) {
        return new GenericBean<>(type.getName(), type, type, type.getAnnotations(), () -> construct(type));
    }

    public static GenericBean<?> producer(Class<?> declaring, String name) {
        // Takes the first declared method with that name, so with overloads the pick follows
        // getDeclaredMethods order. If nothing matches, NoSuchElementException is thrown while the
        // bean list is being built.
        Method method = Arrays.stream(declaring.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst()
                .orElseThrow();
        method.setAccessible(true);
        // The identifier 'declaring#name' keeps this bean distinct from the declaring class's own
        // bean. Its types and annotations come from the method, not from the class.
        return new GenericBean<>(declaring.getName() + "#" + name, declaring, method.getReturnType(), method.getAnnotations(),
                () -> invoke(method, Arc.container().instance(declaring).get()));
    }

    public static GenericBean<?> constant(Object value) {
        // The value's runtime class names the bean, so two constants of the same class share an
        // identifier. Singleton is the only annotation, which leaves the qualifiers at Default and
        // Any.
        return new GenericBean<>(value.getClass().getName(), value.getClass(), value.getClass(),
                new Annotation[] { SingletonLiteral.INSTANCE }, () -> value);
    }

    /** A synthetic bean whose type, unless given, is named by its identifier. */
    public static GenericBean<?> synthetic(String identifier, Annotation... qualifiers) {
        try {
            // Example: 'io_vertx_core_Vertx_' plus a suffix is cut at its last '_' to
            // 'io_vertx_core_Vertx', which becomes 'io.vertx.core.Vertx'. Every '_' turns into
            // '.', so this works only for type names that contain no underscore.
            return synthetic(identifier, Class.forName(identifier.substring(0, identifier.lastIndexOf('_')).replace('_', '.')),
                    qualifiers);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static GenericBean<?> synthetic(String identifier, Class<?> type, Annotation... qualifiers) {
        // copyOf adds one slot, and Singleton fills it, so every synthetic bean is
        // Singleton-scoped whatever qualifiers are given.
        Annotation[] annotations = Arrays.copyOf(qualifiers, qualifiers.length + 1);
        annotations[qualifiers.length] = SingletonLiteral.INSTANCE;
        // The supplier is looked up only when an instance is created, so ArcRecorder.supplierMap
        // must hold this identifier by then.
        return new GenericBean<>(identifier, type, type, annotations, () -> ArcRecorder.supplierMap.get(identifier).get());
    }

    public GenericBean<T> proxy(Function<Supplier<Object>, Object> proxyFactory) {
        this.proxyFactory = proxyFactory;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(CreationalContext<T> creationalContext) {
        // Dependent beans bypass contexts: each call builds a fresh instance through the factory.
        if (scope == Dependent.class) {
            return create(creationalContext);
        } else if (proxyFactory != null) {
            // The supplier handed to proxyFactory resolves the contextual instance anew on each
            // call, with a new CreationalContextImpl. A request-scoped bean therefore reaches the
            // instance of whichever request is active.
            if (proxy == null) {
                proxy = proxyFactory.apply(() -> Arc.container().getActiveContext(scope).get(this,
                        new CreationalContextImpl<>(this)));
            }
            return (T) proxy;
        }
        return Arc.container().getActiveContext(scope).get(this, creationalContext);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T create(CreationalContext<T> creationalContext) {
        return (T) factory.get();
    }

    private static Object construct(Class<?> type) {
        Constructor<?>[] constructors = type.getDeclaredConstructors();
        // Order of preference is a constructor marked @Inject, then a no-argument one, then the
        // first declared. orElse evaluates both fallbacks even when an @Inject constructor exists.
        Constructor<?> constructor = Arrays.stream(constructors).filter(c -> c.isAnnotationPresent(Inject.class)).findFirst()
                .orElse(Arrays.stream(constructors).filter(c -> c.getParameterCount() == 0).findFirst().orElse(constructors[0]));
        constructor.setAccessible(true);
        try {
            Object instance = constructor.newInstance(arguments(constructor));
            // Walks from the class up to, but not including, Object, so inherited @Inject and
            // @ConfigProperty fields are filled too.
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class) || field.isAnnotationPresent(ConfigProperty.class)) {
                        field.setAccessible(true);
                        field.set(instance, value(field.getGenericType(), field.getAnnotations()));
                    }
                }
            }
            // Runs only after every field is set. Only methods declared on the class itself are
            // checked, so @PostConstruct methods of superclasses are not called here.
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(PostConstruct.class)) {
                    method.setAccessible(true);
                    invoke(method, instance);
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Method method, Object instance) {
        try {
            return method.invoke(instance, arguments(method));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] arguments(Executable executable) {
        Type[] types = executable.getGenericParameterTypes();
        return IntStream.range(0, types.length).mapToObj(i -> value(types[i], executable.getParameterAnnotations()[i]))
                .toArray();
    }

    private static Object value(Type type, Annotation[] annotations) {
        Class<?> raw = raw(type);
        Annotation[] qualifiers = Arrays.stream(annotations)
                .filter(a -> a.annotationType().isAnnotationPresent(Qualifier.class)).toArray(Annotation[]::new);
        ArcContainer container = Arc.container();
        // Only the first qualifier is examined. A @ConfigProperty reads the named property, falls
        // back to its defaultValue when the property is unset, and converts the string to the raw
        // type. For example, an Integer with defaultValue "5" and no configured value gets 5.
        if (qualifiers.length > 0 && qualifiers[0] instanceof ConfigProperty) {
            ConfigProperty property = (ConfigProperty) qualifiers[0];
            SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
            return config.convert(config.getOptionalValue(property.name(), String.class).orElse(property.defaultValue()), raw);
        } else if (raw == Instance.class || raw == Provider.class) {
            return container.select(raw(((ParameterizedType) type).getActualTypeArguments()[0]), qualifiers);
        } else if (raw == Event.class) {
            return container.beanManager().getEvent().select(qualifiers);
        } else if (raw == BeanManager.class) {
            return container.beanManager();
        }
        // The dependency is fetched right away, so its bean must be resolvable when this bean is
        // created.
        return container.instance(raw, qualifiers).get();
    }

    private static Class<?> raw(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private void addTypes(Class<?> type) {
        // types.add returns false for a type already seen, which stops repeated walks when an
        // interface is reached along several paths.
        if (type != null && types.add(type)) {
            addTypes(type.getSuperclass());
            Arrays.stream(type.getInterfaces()).forEach(this::addTypes);
        }
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Class<?> getBeanClass() {
        return beanClass;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return scope;
    }
}
