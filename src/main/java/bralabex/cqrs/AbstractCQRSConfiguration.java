/*
 * Collects base packages for subclasses to scan, taken from the @SpringBootApplication annotation
 * on the class that imports this configuration. Spring calls setImportMetadata during the import,
 * and packagesToScan then returns whatever was gathered.
 */
package bralabex.cqrs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ImportAware;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.StandardAnnotationMetadata;

/**
 * Utility CQRS configuration class to help package scanning
 */
public abstract class AbstractCQRSConfiguration implements ImportAware {
	private final Set<String> packagesToScan = new HashSet<>();

	@Override
	public void setImportMetadata(AnnotationMetadata importMetadata) {
		AnnotationAttributes attributes =
			AnnotationAttributes.fromMap(importMetadata.getAnnotationAttributes(SpringBootApplication.class.getName()));
		
		// If the importing class has no @SpringBootApplication, no attributes are found and the
		// set stays empty.
		if (attributes != null && attributes.containsKey("scanBasePackages")) {
			String[] scanBasePackages = attributes.getStringArray("scanBasePackages");
			
			if (scanBasePackages.length > 0) {
				packagesToScan.addAll(Arrays.asList(scanBasePackages));
			} else {
				// An empty scanBasePackages falls back to the importing class's own package, and
				// this cast requires reflection-based metadata.
				Class<?> mainClass = ((StandardAnnotationMetadata) importMetadata).getIntrospectedClass();
				
				packagesToScan.add(mainClass.getPackageName());
			}
		}
	}

	protected String[] packagesToScan() {
		return packagesToScan.toArray(new String[0]);
	}
}
