/*
 * Builds one SmallRyeConfig, installs it as the global config, and fills one public static
 * instance of each config root by reflection. root turns the @ConfigRoot name into a key prefix.
 * fill sets each instance field from its config value, its default, a nested group or a map.
 * converter chooses the conversion from the field's generic type. Static initializers run in
 * textual order, so the config is built and installed before the first root field is filled.
 */
package io.quarkus.runtime.generated;

import io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.elytron.security.jdbc.JdbcSecurityRealmRuntimeConfig;
import io.quarkus.elytron.security.ldap.config.LdapSecurityRealmRuntimeConfig;
import io.quarkus.flyway.runtime.FlywayBuildTimeConfig;
import io.quarkus.flyway.runtime.FlywayRuntimeConfig;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.quartz.runtime.QuartzBuildTimeConfig;
import io.quarkus.quartz.runtime.QuartzRuntimeConfig;
import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.scheduler.runtime.SchedulerConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import org.eclipse.microprofile.config.spi.Converter;

/**
 * The config roots that the steps read, filled from the config sources with the @ConfigItem defaults.
 */
public class Config {
    /**
     * Config for the normal launch mode. The extra HTTP host source gets the lowest possible
     * ordinal, so any other source that defines the same key takes precedence over it.
     */
    private static final SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
            .withSources(new HttpHostConfigSource(Integer.MIN_VALUE)).build();

    static {
        // Placed between config and the root fields so that it runs after config is built and
        // before any root is filled.
        QuarkusConfigFactory.setConfig(config);
    }

    /**
     * Each root is filled once while the class initializes. Any exception from fill surfaces as an
     * ExceptionInInitializerError on the first use of Config.
     */
    public static final LogConfig LogConfig = root(LogConfig.class);
    public static final LogBuildTimeConfig LogBuildTimeConfig = root(LogBuildTimeConfig.class);
    public static final ConsoleRuntimeConfig ConsoleRuntimeConfig = root(ConsoleRuntimeConfig.class);
    public static final HttpConfiguration HttpConfiguration_2 = root(HttpConfiguration.class);
    public static final HttpBuildTimeConfig HttpBuildTimeConfig = root(HttpBuildTimeConfig.class);
    public static final LiveReloadConfig LiveReloadConfig_2 = root(LiveReloadConfig.class);
    public static final ShutdownConfig ShutdownConfig = root(ShutdownConfig.class);
    public static final ThreadPoolConfig ThreadPoolConfig = root(ThreadPoolConfig.class);
    public static final VertxConfiguration VertxConfiguration = root(VertxConfiguration.class);
    public static final ResteasyVertxConfig ResteasyVertxConfig = root(ResteasyVertxConfig.class);
    public static final JdbcSecurityRealmRuntimeConfig JdbcSecurityRealmRuntimeConfig = root(JdbcSecurityRealmRuntimeConfig.class);
    public static final LdapSecurityRealmRuntimeConfig LdapSecurityRealmRuntimeConfig = root(LdapSecurityRealmRuntimeConfig.class);
    public static final DataSourcesBuildTimeConfig DataSourcesBuildTimeConfig = root(DataSourcesBuildTimeConfig.class);
    public static final DataSourcesRuntimeConfig DataSourcesRuntimeConfig = root(DataSourcesRuntimeConfig.class);
    public static final DataSourcesJdbcBuildTimeConfig DataSourcesJdbcBuildTimeConfig = root(DataSourcesJdbcBuildTimeConfig.class);
    public static final DataSourcesJdbcRuntimeConfig DataSourcesJdbcRuntimeConfig = root(DataSourcesJdbcRuntimeConfig.class);
    public static final FlywayBuildTimeConfig FlywayBuildTimeConfig = root(FlywayBuildTimeConfig.class);
    public static final FlywayRuntimeConfig FlywayRuntimeConfig = root(FlywayRuntimeConfig.class);
    public static final JacksonBuildTimeConfig JacksonBuildTimeConfig = root(JacksonBuildTimeConfig.class);
    public static final QuartzBuildTimeConfig QuartzBuildTimeConfig = root(QuartzBuildTimeConfig.class);
    public static final QuartzRuntimeConfig QuartzRuntimeConfig = root(QuartzRuntimeConfig.class);
    public static final SchedulerConfig SchedulerConfig = root(SchedulerConfig.class);

    private static <T> T root(Class<T> type) {
        String name = type.getAnnotation(ConfigRoot.class).name();
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            name = StringUtil.hyphenate(type.getSimpleName().replaceFirst("(Runtime|BuildTime)?Config(uration)?$", ""));
        }
        return fill(type, "quarkus." + name);
    }

    /**
     * Creates the instance through its no-arg constructor, even a private one. getDeclaredFields
     * covers only this class, so inherited fields are never set.
     */
    private static <T> T fill(Class<T> type, String prefix) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T o = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                ConfigItem item = field.getAnnotation(ConfigItem.class);
                // Static and final fields are skipped even when they carry @ConfigItem.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // A field without @ConfigItem is keyed as if its name were hyphenated; that is how
                // nested groups and maps without the annotation still get a key.
                String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
                // PARENT puts the field at the prefix itself. Otherwise the last segment is the
                // hyphenated field name, the field name as written, or the explicit name. For
                // example, a field maxBodySize under quarkus.http with no explicit name gets the
                // key quarkus.http.max-body-size.
                String key = name.equals(ConfigItem.PARENT) ? prefix
                        : prefix + "." + (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(field.getName())
                                : name.equals(ConfigItem.ELEMENT_NAME) ? field.getName() : name);
                ConvertWith convertWith = field.getAnnotation(ConvertWith.class);
                // A fresh converter instance is built for each annotated field through its no-arg
                // constructor; without @ConvertWith it stays null.
                Converter<?> custom = convertWith == null ? null : convertWith.value().getDeclaredConstructor().newInstance();
                Type type1 = field.getGenericType();
                // Group types recurse with this field's key as the new prefix.
                if (field.getType().isAnnotationPresent(ConfigGroup.class)) {
                    field.set(o, fill(field.getType(), key));
                } else if (field.getType() == Map.class) {
                    // a map directly under its parent's own keys can't be told apart from them; none is used
                    field.set(o, name.equals(ConfigItem.PARENT) ? Collections.emptyMap() : map(key, argument(type1, 1), custom));
                } else if (item != null) {
                    // getValue is null when no source defines the key.
                    String value = config.getConfigValue(key).getValue();
                    // NO_DEFAULT marks an item without a default, so its value stays null.
                    if (value == null && !item.defaultValue().equals(ConfigItem.NO_DEFAULT)) {
                        value = item.defaultValue();
                    }
                    // Only Optional and OptionalInt fields reach the converter when no value and
                    // no default exist.
                    if (value != null || field.getType() == Optional.class || field.getType() == OptionalInt.class) {
                        field.set(o, converter(type1, custom).convert(value == null ? "" : value));
                    } else if (field.getType() == List.class) {
                        field.set(o, new ArrayList<>());
                    }
                }
            }
            return o;
        } catch (ReflectiveOperationException e) {
            // Reflective failures, such as a missing no-arg constructor, become an unchecked
            // IllegalStateException. Conversion errors are not reflective and pass through
            // unchanged.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Scans all property names under key plus a dot and makes one entry per first segment after
     * that. A quoted segment is kept whole, dots included, up to its closing quote, and the quotes
     * are stripped for the map key. For example, under quarkus.datasource, the property
     * quarkus.datasource."a.b".url gives the name "a.b" with sub quarkus.datasource."a.b". Several
     * properties can share one segment, so the same entry is rebuilt and put again once for each
     * of them.
     */
    private static Map<String, Object> map(String key, Type valueType, Converter<?> custom) {
        Map<String, Object> map = new HashMap<>();
        for (String property : config.getPropertyNames()) {
            if (property.startsWith(key + ".")) {
                String rest = property.substring(key.length() + 1);
                String name = rest.startsWith("\"") ? rest.substring(0, rest.indexOf('"', 1) + 1) : rest.split("\\.")[0];
                String sub = key + "." + name;
                // A @ConfigGroup value type is filled with sub as its prefix; any other value type
                // is converted from the raw value at sub.
                map.put(name.replace("\"", ""), valueType instanceof Class && ((Class<?>) valueType).isAnnotationPresent(ConfigGroup.class)
                        ? fill((Class<?>) valueType, sub)
                        : converter(valueType, custom).convert(config.getRawValue(sub)));
            }
        }
        return map;
    }

    /**
     * Unwraps Optional and List by recursing on the element type, so Optional<List<String>> gets
     * an optional converter around a collection converter around the String converter. A custom
     * converter applies only at the innermost element. Enums without one use the hyphenating enum
     * converter, and every other class uses the converter registered with the config. The type
     * must be a Class or a ParameterizedType, or the cast fails.
     */
    private static Converter<?> converter(Type type, Converter<?> custom) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == Optional.class) {
            return Converters.newOptionalConverter(converter(argument(type, 0), custom));
        } else if (raw == List.class) {
            return Converters.newCollectionConverter(converter(argument(type, 0), custom), ArrayList::new);
        } else if (custom != null) {
            return custom;
        } else if (raw.isEnum()) {
            return new HyphenateEnumConverter(raw);
        }
        return config.requireConverter(raw);
    }

    /**
     * The type must be parameterized, so raw Optional, List or Map fields fail here with a
     * ClassCastException. Index 0 is the element type of Optional or List; map passes index 1 to
     * get a Map's value type.
     */
    private static Type argument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
