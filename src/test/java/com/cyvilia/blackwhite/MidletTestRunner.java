package com.cyvilia.blackwhite;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, made to load the app's own javax.microedition layer inside its sandbox
 * (Robolectric leaves every javax.* class to the JVM, where it would see no sandboxed Android).
 */
public class MidletTestRunner extends RobolectricTestRunner {

	public MidletTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Every test method's classloader configuration passes through this wrapper.
		return new MidpConfiguration(super.createClassLoaderConfig(method));
	}

	static class MidpConfiguration extends InstrumentationConfiguration {
		MidpConfiguration(InstrumentationConfiguration config) {
			// The built configuration is copied field by field, by name. A renamed field throws
			// IllegalStateException from field().
			super(field(config, "classNameTranslations"), field(config, "interceptedMethods"),
					field(config, "instrumentedPackages"), field(config, "instrumentedClasses"),
					field(config, "classesToNotAcquire"), field(config, "packagesToNotAcquire"),
					field(config, "classesToNotInstrument"), field(config, "packagesToNotInstrument"),
					field(config, "classesToNotInstrumentRegex"));
		}

		@Override
		public boolean shouldAcquire(String name) {
			// The sandbox loads these classes itself, so they link against Robolectric's Android.
			// Every other name keeps the parent's decision.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}

		@SuppressWarnings("unchecked")
		private static <T> T field(InstrumentationConfiguration config, String name) {
			try {
				Field field = InstrumentationConfiguration.class.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(config);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
